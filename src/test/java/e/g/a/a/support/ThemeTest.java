/*
 * Checks that dialogs, the update progress bar and the info popup take their colors from the
 * logged-in account's theme style. The first part logs in with style "3" and has the start
 * refused, so a themed retry dialog follows. The second sets each other style on AccountState
 * directly and inflates dialog_common. assertTheme reads the title, button, button-text and
 * message colors. It then inflates dialog_update and pop_info and checks that the progress fill
 * and the help icon's tint use the title color.
 */
package e.g.a.a.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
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

import micro.cloud.game.core.mvp.model.account.AccountState;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest extends GameTestBase {

    /** After login, dialogs and the popup inflate in the account's theme, for every theme type. */
    @Test
    public void everyThemeTypeGetsItsLook() throws Exception {
        backend.userFields.put("themeStyle", "3");
        // The refused start makes a dialog show, which gives the test a themed view to read.
        backend.refuseStart = true;
        CloudGameActivity activity = launch(true);
        waitFor(() -> getLatestDialog() instanceof CommonDialog && getLatestDialog().isShowing());
        CommonDialog first = (CommonDialog) getLatestDialog();
        // As in a fresh process: cached constructors would hide a wrong class prefix.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(LayoutInflater.class, "sConstructorMap")).clear();
        first.findViewById(R.id.tv_right).performClick();
        // The next dialog is inflated after login, so it must carry theme "3".
        waitFor(() -> getLatestDialog() != first && getLatestDialog().isShowing());
        assertTheme(activity, getLatestDialog().getWindow().getDecorView(), R.color.color_text_green,
                R.color.color_btn_green, R.color.color_00070C, R.color.color_text_blue);

        // Theme "9" alone uses color_61646B for the message; all four use white button text,
        // unlike theme "3"'s color_00070C.
        String[] types = {"2", "4", "5", "9"};
        int[][] expected = {
                {R.color.color_text_yellow, R.color.color_btn_yellow, R.color.white, R.color.color_text_blue},
                {R.color.color_text_red, R.color.color_btn_red, R.color.white, R.color.color_text_blue},
                {R.color.color_text_blue, R.color.color_btn_blue, R.color.white, R.color.color_text_blue},
                {R.color.color_text_gold, R.color.color_btn_gold, R.color.white, R.color.color_61646B}};
        for (int i = 0; i < types.length; i++) {
            // Only the shared AccountState changes between rounds, with no new login; the colors
            // differ per round only because each inflation reads the current theme.
            AccountState.INSTANCE.userInfo.setThemeStyle(types[i]);
            View dialog = LayoutInflater.from(activity).inflate(R.layout.dialog_common, null);
            assertTheme(activity, dialog, expected[i][0], expected[i][1], expected[i][2], expected[i][3]);
        }
    }

    private void assertTheme(CloudGameActivity activity, View dialog, int text, int button, int buttonText,
                             int message) {
        TextView right = dialog.findViewById(R.id.tv_right);
        assertEquals(activity.getColor(text), ((TextView) dialog.findViewById(R.id.tv_title)).getCurrentTextColor());
        // The cast expects a plain ColorDrawable background; any other drawable fails the test
        // with ClassCastException.
        assertEquals(activity.getColor(button), ((ColorDrawable) right.getBackground()).getColor());
        assertEquals(activity.getColor(buttonText), right.getCurrentTextColor());
        assertEquals(activity.getColor(message), ((TextView) dialog.findViewById(R.id.tv_msg)).getCurrentTextColor());

        ProgressBar progress = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null)
                .findViewById(R.id.progress_bar);
        // The progress drawable must be a ClipDrawable around a ColorDrawable in the title color.
        Drawable fill = ((ClipDrawable) progress.getProgressDrawable()).getDrawable();
        assertEquals(activity.getColor(text), ((ColorDrawable) fill).getColor());
        ImageView help = LayoutInflater.from(activity).inflate(R.layout.pop_info, null)
                .findViewById(R.id.iv_title_desc);
        // The tint is read through BitmapDrawable's private mBitmapState and its mTint via
        // reflection, because Drawable has no public getter for the tint.
        Object state = ReflectionHelpers.getField(help.getDrawable(), "mBitmapState");
        assertEquals(activity.getColor(text), ReflectionHelpers.<android.content.res.ColorStateList>getField(
                state, "mTint").getDefaultColor());
    }
}
