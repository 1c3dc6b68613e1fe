/*
 * Detects the device maker once per process. get builds a single cached RomInfo under the class
 * lock by matching the lower-cased Build.BRAND and Build.MANUFACTURER against the brand arrays.
 */
package cloud.common.util.base;

import android.os.Build;

import java.util.Locale;

/**
 * The device maker. Each *_BRANDS array starts with the name that get().brand reports for it.
 */
public final class RomInfo {

    public static final String[] HUAWEI_BRANDS = {"huawei", "honor"};
    public static final String[] OPPO_BRANDS = {"oppo", "realme"};
    public static final String[] VIVO_BRANDS = {"vivo"};
    public static final String[] XIAOMI_BRANDS = {"xiaomi", "redmi"};

    private static RomInfo info;

    /** The first name of the matching *_BRANDS array, else Build.BRAND in lower case. */
    public final String brand;

    private RomInfo(String brand) {
        this.brand = brand;
    }

    public static synchronized RomInfo get() {
        if (info == null) {
            // String.valueOf turns a null field into the text "null", so toLowerCase is never
            // called on null; Locale.ROOT keeps the case mapping independent of the user's
            // language.
            String brand = String.valueOf(Build.BRAND).toLowerCase(Locale.ROOT);
            String manufacturer = String.valueOf(Build.MANUFACTURER).toLowerCase(Locale.ROOT);
            String name = brand;
            for (String[] brands : new String[][]{HUAWEI_BRANDS, OPPO_BRANDS, VIVO_BRANDS, XIAOMI_BRANDS}) {
                for (String candidate : brands) {
                    // Either field may match: a device with brand "redmi" and maker "xiaomi" gets
                    // "xiaomi", and one that matches no array keeps its lower-cased brand.
                    if (candidate.equals(brand) || candidate.equals(manufacturer)) {
                        name = brands[0];
                    }
                }
            }
            info = new RomInfo(name);
        }
        return info;
    }
}
