/*
 * Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime is not served
 * here): the type of the component passed through the bindings; this app has none.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
