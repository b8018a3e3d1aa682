/*
 * Plain data holder for one job listing: the id, position, salary, posting date, organisation name
 * and deadline, each with a getter and a setter and no other logic.
 */
package com.valtefen.ijobs.utils;

import java.util.Date;

/**
 * One row of the active jobs table.
 */
public class ModelJob {
    /**
     * jobId is an Integer, so it stays null until setJobId is called.
     */
    private Integer jobId;
    private String position;
    private String salary;
    private String postedDate;
    private String orgName;
    /**
     * The deadline is kept as text here and as a Date in deadlineGC. The two setters are
     * independent, so code that reads both must set both.
     */
    private String deadline;
    private Date deadlineGC;

    public Integer getJobId() {
        return jobId;
    }

    public void setJobId(Integer jobId) {
        this.jobId = jobId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSalary() {
        return salary;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public Date getDeadlineGC() {
        return deadlineGC;
    }

    public void setDeadlineGC(Date deadlineGC) {
        this.deadlineGC = deadlineGC;
    }
}
