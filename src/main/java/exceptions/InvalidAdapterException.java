package exceptions;

public class InvalidAdapterException extends RuntimeException {

    public InvalidAdapterException(String message) {
        super(message);
    }
}
