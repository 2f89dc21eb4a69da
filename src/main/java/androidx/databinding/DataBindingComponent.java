package androidx.databinding;

/**
 * The component interface the data-binding compiler normally writes for an app. The app declares
 * no instance binding adapters, so it has no methods; DataBindingUtil and the bindings pass it
 * through.
 */
public interface DataBindingComponent {
}
