/*
 * Holds the personal details attached to an alarm, with a helper that joins the name parts into a
 * display name.
 */
package com.lorbelia.api.groups.model;

public class AlarmInfo {
    public String lastName;
    public String firstName;
    public String middleName;
    public String phone;
    public String details;
    public String reason;
    public String photoUri;

    public String getDisplayName()
    {
        StringBuilder name = new StringBuilder();
        next(name, lastName);
        next(name, firstName);
        next(name, middleName);
        return name.toString();
    }

    /**
     * Appends a part after a single space and skips null or empty parts, so null, "X", "Y" gives
     * "X Y" with no leading space.
     */
    private static void next(StringBuilder name, String part){
        if (part == null || part.isEmpty())
            return;
        if (name.length() != 0)
            name.append(" ");
        name.append(part);
    }
}
