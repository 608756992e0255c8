package app.stream;

import app.codec.e9_2;

import io.ktor.utils.io.n_2;

public final class DecodeContinuation extends vk.c_2 {
    public n_2 channel;
    public jk.a_2 decoder;
    public Object result;
    public int label;

    public DecodeContinuation(tk.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call so the suspended function continues from its saved state
        this.label |= 0x80000000;
        // On resume every argument but this continuation is null. The channel and decoder fields
        // keep values across the suspension.
        return e9_2.a(null, null, null, null, this);
    }
}
