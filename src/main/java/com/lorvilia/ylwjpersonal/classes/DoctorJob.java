/*
 * Holder for a code and a name, both text, with plain getters and setters. A hand-built row sets
 * both through the setters. With no equals method defined, two instances holding the same code are
 * still different objects.
 */
package com.lorvilia.ylwjpersonal.classes;

/**
 * One doctor title of the title dictionary ("titleInfo"), also built by hand for the "all" row.
 */
public class DoctorJob {

    private String titleCode;
    private String titleName;

    public String getTitleCode() {
        return titleCode;
    }

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}
