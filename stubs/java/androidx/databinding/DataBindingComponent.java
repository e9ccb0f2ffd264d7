// Stands in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler
// generates for each app (no artifact carries it). This app declares no binding adapters, so it
// has no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
