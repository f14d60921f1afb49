package unnamed;

/**
 * Type of CloudScanner's public callback field, which nothing sets or reads.
 */
public interface ScanConfig {
}
