package contentsettings;

import qm.c_2;

public abstract class ContentSettingsViewModelKey implements c_2 {
    /**
     * Derived from the class-name string; changing that string changes the key.
     */
    public static String getKey() {
        return (String) qm.f_2.d(ContentSettingsViewModelClassName.getClassName());
    }
}
