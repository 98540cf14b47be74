/*
 * Shared list settings, with one placeholder slot at position 5.
 */
package unnamed;

public interface ListConfig {
    /** List positions kept for placeholder (ad slot) rows. */
    int[] INSERT_POSITIONS = {5};
}
