package app.lockdb;

import I4.c_2;
import I4.g_2;
import app.scan2.ScanProgress;

/**
 * Access to the single scan progress row that the implementation keeps under _id 1.
 */
public interface ScanProgressDao {

    public void clear();

    public void insert(ScanProgress progress);

    public c_2 getFlowable();

    public c_2 getStatusFlowable();

    public ScanProgress get();

    public g_2 getSingle();
}
