package app.stream;

import sl.h_2;

public final class EmitContinuation extends vk.c_2 {
    public Object result;
    public int label;
    public h_2 collector;

    public final DecodingCollector owner;

    public EmitContinuation(DecodingCollector owner, tk.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Stores the resumed value, then re-enters owner.emit with a null value, passing this object
     * as the saved state.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call so emit continues from its saved state
        this.label |= 0x80000000;
        return this.owner.emit(null, this);
    }
}
