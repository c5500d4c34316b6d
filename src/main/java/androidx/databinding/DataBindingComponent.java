package androidx.databinding;

/**
 * Written by hand in place of the interface that the data binding compiler generates; this app
 * declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
