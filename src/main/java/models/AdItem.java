/*
 * An immutable value: all four fields are final, set once by the constructor and only read back by
 * the getters. logoRes is an int resource id.
 */
package models;

/**
 * One app listed on the Learn English screen.
 */
public class AdItem {
    private final String name;
    private final String description;
    private final String packageName;
    private final int logoRes;

    public AdItem(String name, String description, String packageName, int logoRes) {
        this.name = name;
        this.description = description;
        this.packageName = packageName;
        this.logoRes = logoRes;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLogoRes() {
        return logoRes;
    }
}
