package e.g.a.a.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.netease.wdonmyoji.gmc.R;
import com.valtetor.cloud.game.GameTestBase;
import com.valtetor.cloud.game.ui.CloudGameActivity;
import com.valtetor.cloud.game.widget.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest extends GameTestBase {

    /** J15: after login, dialogs inflate in the account's theme (3: green). */
    @Test
    public void dialogsTakeTheAccountsTheme() throws Exception {
        backend.userFields.put("themeStyle", "3");
        backend.refuseStart = true;
        CloudGameActivity activity = launch(true);
        waitFor(() -> getLatestDialog() instanceof CommonDialog && getLatestDialog().isShowing());
        CommonDialog first = (CommonDialog) getLatestDialog();
        // As in a fresh process: cached constructors would hide a wrong class prefix.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(LayoutInflater.class, "sConstructorMap")).clear();
        first.findViewById(R.id.tv_right).performClick();
        waitFor(() -> getLatestDialog() != first && getLatestDialog().isShowing());

        TextView title = getLatestDialog().findViewById(R.id.tv_title);
        assertEquals(activity.getColor(R.color.color_text_green), title.getCurrentTextColor());
        ColorDrawable button = (ColorDrawable) getLatestDialog().findViewById(R.id.tv_right).getBackground();
        assertEquals(activity.getColor(R.color.color_btn_green), button.getColor());
    }
}
