// Stand-in for the CountryCodePicker library's country (com.rilixtech), which no registry serves:
// one country of the picker, with its ISO code, dialling code and name.
package com.rilixtech;

public class Country {
    private final String nameCode;
    private final String phoneCode;
    private final String name;

    public Country(String nameCode, String phoneCode, String name) {
        this.nameCode = nameCode;
        this.phoneCode = phoneCode;
        this.name = name;
    }

    /** The ISO 3166 code in lower case, such as "in". */
    public String getNameCode() {
        return nameCode;
    }

    /** The dialling code without a plus, such as "91". */
    public String getPhoneCode() {
        return phoneCode;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " (+" + phoneCode + ")";
    }
}
