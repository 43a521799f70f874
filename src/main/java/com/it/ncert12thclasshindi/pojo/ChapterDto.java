/*
 * Plain data holder for one row, with getters and setters only.
 */
package com.it.ncert12thclasshindi.pojo;

/**
 * A chapter, notes, solution or paper row. For papers, classId carries the exam.
 */
public class ChapterDto {
    private String id;
    private String chapterName;
    private String classId;
    private String subjectId;
    /**
     * ChapterPageNew appends the link that matches the page type to a content base URL.
     */
    private String chapterLink;
    private String notesLink;
    private String solutionLink;
    /**
     * An int flag, read through getIsPdf; openFile decides the format from the file name instead.
     */
    private int isPdf;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Has no matching getter; the value can only be set.
     */
    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getChapterLink() {
        return chapterLink;
    }

    public void setChapterLink(String chapterLink) {
        this.chapterLink = chapterLink;
    }

    public String getNotesLink() {
        return notesLink;
    }

    public void setNotesLink(String notesLink) {
        this.notesLink = notesLink;
    }

    public String getSolutionLink() {
        return solutionLink;
    }

    public void setSolutionLink(String solutionLink) {
        this.solutionLink = solutionLink;
    }

    public int getIsPdf() {
        return isPdf;
    }

    public void setIsPdf(int isPdf) {
        this.isPdf = isPdf;
    }
}
