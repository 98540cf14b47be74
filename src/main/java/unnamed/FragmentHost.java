package unnamed;

/** Marker for screens and fragments of the app. */
public interface FragmentHost {
}
