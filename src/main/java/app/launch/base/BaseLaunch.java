/*
 * Abstract LaunchHandler base that declares no members of its own.
 */
package app.launch.base;

public abstract class BaseLaunch implements LaunchHandler {
}
