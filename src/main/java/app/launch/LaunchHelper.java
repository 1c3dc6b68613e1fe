/*
 * Concrete launch handler that adds nothing to BaseLaunch.
 */
package app.launch;

import app.launch.base.BaseLaunch;

public class LaunchHelper extends BaseLaunch {

    public LaunchHelper() {

    }

}
