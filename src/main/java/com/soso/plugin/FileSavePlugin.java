package com.soso.plugin;

import java.io.Serializable;

/**
 * Contract of a file-save plug-in jar. The plug-in reports the progress of each download to the
 * FileDownloadStatusService the program hands it.
 */
public interface FileSavePlugin {

    /**
     * Receives the download status reports of a file-save plug-in.
     */
    interface FileDownloadStatusService {

        /**
         * Called with one report at a time; the same type carries progress and failure alike.
         */
        void save(FileDownloadStatusBo bo);
    }

    /**
     * Progress of one file download.
     */
    class FileDownloadStatusBo implements Serializable {

        /**
         * A fixed value keeps serialized reports readable across builds as long as the fields stay
         * compatible.
         */
        private static final long serialVersionUID = 1L;

        private String message;
        /**
         * Exception is Serializable, so a report serializes only if the held exception's own
         * fields do.
         */
        private Exception e;
        /**
         * Primitive, so a report that never sets it reads as not failed.
         */
        private boolean failure;
        /**
         * Boxed so a report can leave percentage, rate and the lengths unset; they read as null
         * and must be checked before unboxing.
         */
        private Double percentage;
        private Double rate;
        private Long downloadFileLength;
        private Long fileLength;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public Exception getE() {
            return e;
        }

        public void setE(Exception e) {
            this.e = e;
        }

        public boolean isFailure() {
            return failure;
        }

        public void setFailure(boolean failure) {
            this.failure = failure;
        }

        public Double getPercentage() {
            return percentage;
        }

        public void setPercentage(Double percentage) {
            this.percentage = percentage;
        }

        public Double getRate() {
            return rate;
        }

        public void setRate(Double rate) {
            this.rate = rate;
        }

        public Long getDownloadFileLength() {
            return downloadFileLength;
        }

        public void setDownloadFileLength(Long downloadFileLength) {
            this.downloadFileLength = downloadFileLength;
        }

        public Long getFileLength() {
            return fileLength;
        }

        public void setFileLength(Long fileLength) {
            this.fileLength = fileLength;
        }
    }
}
