package androidx.databinding;

/**
 * The app's binding component. The layouts' binding adapters are all static, so it has no
 * getters; binding classes take it where the data-binding runtime passes a component.
 */
public interface DataBindingComponent {
}
