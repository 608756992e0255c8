/*
 * Three constants naming ways an integer value may be encoded.
 */
package app.tts;

public enum IntegerEncoding {

  DEFAULT,

  SIGNED,

  FIXED}
