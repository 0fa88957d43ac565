package app.crawler;

/**
 * A looked-up object or resource does not exist.
 */
public class NotFoundException extends ServiceException {

    public NotFoundException(String message) {
        super(message);
    }
}
