/*
 * Collects the demographic answers to be sent as one flat object of strings. The class has setters
 * for every field but a getter only for date_of_birth, so only that value can be read back before
 * the object is serialized. Any field whose setter is never called stays null.
 */
package org.pelvonor.bolt.model;

/**
 * Body of the demographics POST, under the keys its GET reply uses.
 */
public class SubjectData {
    String country;
    String county;
    String constituency;
    String ward;
    String village;
    String date_of_birth;
    String gender;
    String education;
    String incomestream;
    String native_language;
    String self_employed;
    String marital;
    String occupation;
    String religion;

    public SubjectData() {
    }

    /**
     * The only getter in the class. It lets a caller check or reuse the date of birth after
     * setting it.
     */
    public String getDate_of_birth() {
        return date_of_birth;
    }

    /**
     * Each setter stores its value exactly as given. Nothing here trims, validates or converts it.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setConstituency(String constituency) {
        this.constituency = constituency;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public void setVillage(String village) {
        this.village = village;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setIncomestream(String incomestream) {
        this.incomestream = incomestream;
    }

    public void setNative_language(String native_language) {
        this.native_language = native_language;
    }

    public void setSelf_employed(String self_employed) {
        this.self_employed = self_employed;
    }

    public void setMarital(String marital) {
        this.marital = marital;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }
}
