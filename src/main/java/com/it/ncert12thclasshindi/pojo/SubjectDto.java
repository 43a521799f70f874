/*
 * Plain data holder used both for subject rows and for entries parsed from the suggestion JSON.
 */
package com.it.ncert12thclasshindi.pojo;

import java.util.List;

/**
 * A subject, or a subject with its notes or solution chapters, or a suggested class app (class
 * name, logo file and package, as the suggestion list's JSON names them).
 */
public class SubjectDto {
    private String id;
    private String subjectName;
    private String classId;
    /**
     * Set only through the three-argument constructor.
     */
    private int count;
    /**
     * The chapters grouped under this subject, set through the constructor.
     */
    private List<ChapterDto> chapterList;
    private String className;
    private String classLogoString;
    private String packageName;
    /**
     * Not part of the fetched JSON in practice; HomeSuggestion sets it after parsing, from whether
     * the package manager has a launch intent for packageName.
     */
    private boolean appInstall;

    /**
     * Lets Gson build entries when parsing the suggestion list.
     */
    public SubjectDto() {
    }

    public SubjectDto(String subjectName, int count, List<ChapterDto> chapterList) {
        this.subjectName = subjectName;
        this.count = count;
        this.chapterList = chapterList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getCount() {
        return count;
    }

    public List<ChapterDto> getChapterList() {
        return chapterList;
    }

    public String getClassName() {
        return className;
    }

    public String getClassLogoString() {
        return classLogoString;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAppInstall() {
        return appInstall;
    }

    public void setAppInstall(boolean appInstall) {
        this.appInstall = appInstall;
    }
}
