/*
 * Single callback through which a host is asked to gather its data.
 */
package ir.lormeto.Deletefile.listeners;

public interface CollectRequiredDataListener {
    void collectRequiredData();
}
