/*
 * Holds one shared DelegatingAdapterLibraryParts constant, built once with argument 0, which every
 * user of the interface reads.
 */
package webbridge;

public interface AdapterHolder {

    DelegatingAdapterLibraryParts defaultInstance = new DelegatingAdapterLibraryParts(0);
}
