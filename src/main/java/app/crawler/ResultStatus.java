package app.crawler;

/**
 * Each status pairs a display color with a text label.
 */
public enum ResultStatus {

	/**
     * For successful finish.
     */
    SUCCESS("green","success"),

    /**
     * For failure.
     */
    FAILURE("red","failure"),

    /**
     * For errors.
     */
    ERRORS("red","errors"),

    /**
     * Represent the text status of the file download. This status is for files which have been downloaded successfully.
     */

    STATUS_FILE_DOWNLOAD_COMPLETED("green","completed"),

    /**
     * Represent the text status of the file download. This status is for files being downloaded.
     */
    STATUS_FILE_DOWNLOAD_DOWNLOADING("blue","downloading"),

    /**
     * Represent the text status of the file download. This status is for errors in downloading.
     */
    STATUS_FILE_DOWNLOAD_ERROR("red","errors"),

    /**
     * Represent the text status of the file download. This status is for failures in downloading .
     */
    STATUS_FILE_DOWNLOAD_FAILURE("red","failure");

   private String color;
   private String label;

   /**
    * The color and label are fixed per constant and never change after construction.
    */
   ResultStatus(String color,String label){
	    this.color=color;
	    this.label=label;
    }

   public String getColor(){
	   return this.color;
   }
   
   public String getLabel(){
	   return label;
   }

}
