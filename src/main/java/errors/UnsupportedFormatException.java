package errors;

/**
 * The network has no agent for the requested ad format.
 */
public class UnsupportedFormatException extends RuntimeException {
}
