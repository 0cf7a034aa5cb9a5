/*
 * Declares the component call that injects a BaseChannelListActivity's fields.
 */
package list;

public interface ChannelListActivityComponent {
    void inject(BaseChannelListActivity injectionTarget);

}
