/*
 * Flow adapter that wraps each downstream collector in a DecodingCollector built from the stored
 * charset, decoder and channel, then collects the upstream into it. The adapter holds no
 * per-collection state, so every collect call gets its own collector. The upstream result is
 * normalized: a suspension marker passes through and any other completion becomes w_2.a.
 */
package app.stream;

import i2.t_2;

import io.ktor.utils.io.n_2;

import java.nio.charset.Charset;

import pk.w_2;

import sl.g_2;
import sl.h_2;

/**
 * Collects the upstream flow through a {@link DecodingCollector}; {@code mode} is handed on to it.
 */
public final class DecodingFlow implements g_2 {

    /**
     * Only zero versus non-zero matters here, because any non-zero value reaches DecodingCollector
     * as 1.
     */
    public final int mode;
    public final n_2 channel;
    public final Charset charset;
    public final jk.a_2 decoder;
    public final t_2 upstream;

    public DecodingFlow(t_2 upstream, Charset charset, jk.a_2 decoder, n_2 channel, int mode) {
        this.mode = mode;
        this.upstream = upstream;
        this.charset = charset;
        this.decoder = decoder;
        this.channel = channel;
    }

    @Override
    public final Object collect(h_2 collector, tk.c_2 continuation) {
        Object collect;
        switch (this.mode) {
            case 0: {
                DecodingCollector decodingCollector = new DecodingCollector(collector, this.charset, this.decoder, this.channel, 0);
                collect = this.upstream.collect(decodingCollector, continuation);
                // COROUTINE_SUSPENDED must be returned as is so the caller suspends. Any other
                // value means upstream finished, and the fixed completion value replaces it.
                if (collect != uk.a_2.COROUTINE_SUSPENDED) {
                    return w_2.a;
                }
                return collect;
            }
            default: {
                DecodingCollector decodingCollector = new DecodingCollector(collector, this.charset, this.decoder, this.channel, 1);
                collect = this.upstream.collect(decodingCollector, continuation);
                if (collect != uk.a_2.COROUTINE_SUSPENDED) {
                    return w_2.a;
                }
                return collect;
            }
        }
    }
}
