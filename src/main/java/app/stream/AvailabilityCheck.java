/*
 * Two-argument suspend lambda over a channel. invoke builds a fresh instance through create,
 * holding the first argument as candidate, then runs invokeSuspend. invokeSuspend yields true if
 * the candidate is non-null and otherwise returns the result of the channel's e(). Mode 0 and
 * non-zero modes take identical paths in every method.
 */
package app.stream;

import dl.p_2;

import io.ktor.utils.io.n_2;

import pk.w_2;

import vk.i;

/**
 * True once a value is present or the channel reports it is done.
 */
public final class AvailabilityCheck extends i implements p_2 {

    /**
     * Carried into each copy made by create, where any non-zero value becomes 1.
     */
    public final int mode;
    public final n_2 channel;
    public Object candidate;

    public AvailabilityCheck(n_2 channel, tk.c_2 continuation, int mode) {
        // Arity 2 matches the two arguments that invoke accepts.
        super(2, continuation);
        this.mode = mode;
        this.channel = channel;
    }

    @Override
    public final tk.c_2 create(Object obj, tk.c_2 continuation) {
        switch (this.mode) {
            case 0: {
                AvailabilityCheck check = new AvailabilityCheck(this.channel, continuation, 0);
                check.candidate = obj;
                return check;
            }
            default: {
                AvailabilityCheck check = new AvailabilityCheck(this.channel, continuation, 1);
                check.candidate = obj;
                return check;
            }
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        tk.c_2 continuation = (tk.c_2) obj2;
        switch (i) {
            case 0:
                // Each call works on a fresh copy, so invoke never overwrites this instance's
                // candidate.
                return ((AvailabilityCheck) create(obj, continuation)).invokeSuspend(w_2.a);
            default:
                return ((AvailabilityCheck) create(obj, continuation)).invokeSuspend(w_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.mode) {
            case 0: {
                pk.a_2.f(obj);
                final Object current = this.candidate;
                // The channel is queried only when candidate is null.
                return Boolean.valueOf((current != null ? true : this.channel.e()));
            }
            default: {
                pk.a_2.f(obj);
                Object current = this.candidate;
                return Boolean.valueOf((current != null ? true : this.channel.e()));
            }
        }
    }
}
