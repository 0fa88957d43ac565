/*
 * Mutable holder that pairs a file name with its last update date through plain getters and
 * setters.
 */
package app.crawler;

import java.util.Date;

public class DateRecord {

    private String fileName;
    private Date updateDate;

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
