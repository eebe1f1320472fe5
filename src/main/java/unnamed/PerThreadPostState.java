package unnamed;

/**
 * Each thread gets its own PostState, created lazily on its first get.
 */
class PerThreadPostState extends ThreadLocal {

    final EventBus bus;

    PerThreadPostState(EventBus bus) {
       this.bus = bus;
    }

    @Override
    protected Object initialValue() {
        return createState();
    }

    /**
     * Creates the post state for a thread that has none yet.
     *
     * @return Newly created post state
     */
    protected PostState createState() {
        return new PostState();
    }
}
