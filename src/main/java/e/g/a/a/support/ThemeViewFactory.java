/*
 * Inflater factory that restyles views by the theme type held in AccountState. For each view it
 * reads the CustomTheme attributes; with none set it returns null so the inflater builds the view
 * itself, otherwise it creates the view and swaps in theme-suffixed backgrounds, text colours,
 * compound drawables, progress drawables, back icons and image tints looked up by resource name.
 * The themed helper methods turn a base name or the theme type into the name used for each lookup.
 */
package e.g.a.a.support;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.netease.wdonmyoji.gmc.R;

import micro.cloud.game.core.mvp.model.account.AccountState;

public class ThemeViewFactory implements LayoutInflater.Factory2 {

    /**
     * 获取当前主题的资源名, 实际获取到的是按主题追加后缀的资源名
     *
     * @param resourceName 需要主题化的资源名
     * @return 实际主题化后的资源名
     */
    public final String themedResourceName(String resourceName) {
        // Maps theme type to a suffix: "2" yellow, "3" green, "4" red, "5" blue, and any other
        // value gold. Example: base "bg_button" with type "4" gives "bg_button_red".
        switch (AccountState.INSTANCE.getThemeType()) {
            case "3":
                return resourceName + "_green";
            case "2":
                return resourceName + "_yellow";
            case "4":
                return resourceName + "_red";
            case "5":
                return resourceName + "_blue";
            default:
                return resourceName + "_gold";
        }
    }

    /**
     * 获取当前主题的文本颜色资源名
     *
     * @return 实际主题化后的颜色名
     */
    public final String themedColor() {
        // Only type "3" uses color_00070C; every other type, the default included, uses white.
        switch (AccountState.INSTANCE.getThemeType()) {
            case "3":
                return "color_00070C";
            default:
                return "white";
        }
    }

    /**
     * 获取当前主题的返回按钮图标资源名
     *
     * @return 实际主题化后返回图片的资源名
     */
    public final String themedBackIcon() {
        // Same split as themedColor: only type "3" gets ic_back.
        switch (AccountState.INSTANCE.getThemeType()) {
            case "3":
                return "ic_back";
            default:
                return "ic_back_white";
        }
    }

    /**
     * 获取当前主题的对话框文本颜色资源名
     *
     * @return 实际主题化后的颜色名
     */
    public final String themedDialogTextColor() {
        // Types "2" to "5" share color_text_blue; any other value, the gold default included,
        // falls to color_61646B.
        switch (AccountState.INSTANCE.getThemeType()) {
            case "2":
            case "3":
            case "4":
            case "5":
                return "color_text_blue";
            default:
                return "color_61646B";
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // The parent is ignored, so both factory entry points share one path.
        return onCreateView(name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context viewContext, AttributeSet attrs) {
        // The array holds only the CustomTheme attributes set on this element, which is why an
        // index count of zero means the view carries no theming.
        TypedArray themeTypedArray = viewContext.obtainStyledAttributes(attrs, R.styleable.CustomTheme);
        try {
            if (themeTypedArray.getIndexCount() == 0) {
                // Null tells LayoutInflater to build the view itself; the finally block still
                // recycles the array.
                return null;
            }

            LayoutInflater layoutInflater = LayoutInflater.from(viewContext);
            // Names without a dot are platform widgets such as TextView and get the
            // android.widget. prefix; qualified names are created as written.
            View view = layoutInflater.createView(name, name.indexOf('.') < 0 ? "android.widget." : null, attrs);

            if (themeTypedArray.hasValue(1)) {
                String resourceName = themeTypedArray.getString(1);
                final int resId = viewContext.getResources().getIdentifier(
                        themedResourceName(resourceName), "drawable", viewContext.getPackageName());
                // getIdentifier returns 0 when no resource has the themed name, so the background
                // then stays as the layout set it.
                if (resId != 0) {
                    view.setBackgroundResource(resId);
                }
            }

            if (themeTypedArray.hasValue(4) &&
                    view instanceof TextView) {
                String themeTextColor = themeTypedArray.getString(4);
                // The value is a key: "color" uses themedColor, "dialog_content_text" uses
                // themedDialogTextColor, and anything else is suffixed by themedResourceName.
                // Example: "color_text" with type "2" looks up color_text_yellow. Only the final
                // branch reads a ColorStateList, so its resource may be a selector; the others
                // take a single colour.
                if (themeTextColor.equals("color")) {
                    final int resId = viewContext.getResources().getIdentifier(
                            themedColor(), "color", viewContext.getPackageName());
                    if (resId != 0) {
                        ((TextView) view).setTextColor(viewContext.getResources().getColor(resId));
                    }
                } else if (themeTextColor.equals("color_text")) {
                    final int resId = viewContext.getResources().getIdentifier(
                            themedResourceName(themeTextColor), "color", viewContext.getPackageName());
                    if (resId != 0) {
                        ((TextView) view).setTextColor(viewContext.getResources().getColor(resId));
                    }
                } else if (themeTextColor.equals("dialog_content_text")) {
                    final int resId = viewContext.getResources().getIdentifier(
                            themedDialogTextColor(), "color", viewContext.getPackageName());
                    if (resId != 0) {
                        ((TextView) view).setTextColor(viewContext.getResources().getColor(resId));
                    }
                } else {
                    final int resId = viewContext.getResources().getIdentifier(
                            themedResourceName(themeTextColor), "color", viewContext.getPackageName());
                    if (resId != 0) {
                        ((TextView) view).setTextColor(ContextCompat.getColorStateList(viewContext, resId));
                    }
                }
            }

            if (themeTypedArray.hasValue(3) &&
                    view instanceof ImageView) {
                // The icon depends on theme type alone; the attribute's value is only tested for
                // presence.
                final int resId = viewContext.getResources().getIdentifier(
                        themedBackIcon(), "drawable", viewContext.getPackageName());
                ((ImageView) view).setImageResource(resId);
            }

            if (themeTypedArray.hasValue(5) &&
                    view instanceof TextView) {
                String resourceName = themeTypedArray.getString(5);
                final int resId = viewContext.getResources().getIdentifier(
                        themedResourceName(resourceName), "drawable", viewContext.getPackageName());
                if (resId != 0) {
                    // Only slots that already hold a drawable are replaced, each with a themed
                    // drawable sized to its intrinsic bounds, since setCompoundDrawables draws
                    // with the bounds already set; empty slots stay null.
                    Drawable[] drawables = ((TextView) view).getCompoundDrawables();
                    for (int i = 0; i < drawables.length; i++) {
                        if (drawables[i] != null) {
                            Drawable d = viewContext.getResources().getDrawable(resId);
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            drawables[i] = d;
                        }
                    }
                    ((TextView) view).setCompoundDrawables(
                            drawables[0], drawables[1], drawables[2], drawables[3]);
                }
            }

            if (themeTypedArray.hasValue(2)
                    && view instanceof ProgressBar) {
                String resourceName = themeTypedArray.getString(2);
                // Replaces the progress drawable only when a drawable with the suffixed name
                // exists.
                final int resId = viewContext.getResources().getIdentifier(
                        themedResourceName(resourceName), "drawable", viewContext.getPackageName());
                if (resId != 0) {
                    ((ProgressBar) view).setProgressDrawable(viewContext.getResources().getDrawable(resId));
                }
            }

            if (themeTypedArray.hasValue(0)
                    && view instanceof ImageView) {
                String resourceName = themeTypedArray.getString(0);
                // This attribute names a colour base, suffixed like the drawables, which tints the
                // drawable the ImageView already shows.
                final int resId = viewContext.getResources().getIdentifier(
                        themedResourceName(resourceName), "color", viewContext.getPackageName());
                Drawable drawable = ((ImageView) view).getDrawable();
                // 为图片着色
                DrawableCompat.setTint(drawable, ContextCompat.getColor(viewContext, resId));
                ((ImageView) view).setImageDrawable(drawable);
            }
            return view;
        } catch (Exception e) {
            // Any exception while creating or styling is printed and the method falls through to
            // return null, so the inflater then builds the view without theming.
            e.printStackTrace();
        } finally {
            // Recycled in finally so the TypedArray is released on every path, including the early
            // null return.
            themeTypedArray.recycle();
        }
        return null;
    }
}
