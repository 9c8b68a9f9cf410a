/*
 * Mutable holder of one school: the id and name the cascade uses, plus address, code, logo,
 * founding, signature and status values that are stored through setters only. Ints default to 0
 * and strings to null.
 */
package com.pellalia.school.admin.gallery.models;

/**
 * One school (college) of the media upload cascade.
 */
public class SchoolModule {
    /**
     * The id that identifies the chosen school in the cascade.
     */
    private int id;
    private String name;
    private String collegeAddress;
    private String collegeCode;
    private String collegeLogo;
    private String estd;
    private String principalSignature;
    private int status;

    /**
     * Read together with getName; the two are the only values this class gives back.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCollegeAddress(String collegeAddress) {
        this.collegeAddress = collegeAddress;
    }

    public void setCollegeCode(String collegeCode) {
        this.collegeCode = collegeCode;
    }

    public void setCollegeLogo(String collegeLogo) {
        this.collegeLogo = collegeLogo;
    }

    public void setEstd(String estd) {
        this.estd = estd;
    }

    public void setPrincipalSignature(String principalSignature) {
        this.principalSignature = principalSignature;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
