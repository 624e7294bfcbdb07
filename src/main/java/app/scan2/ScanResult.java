/*
 * Mutable summary of a scan under one root, holding the found file paths and three counters.
 * setTotalFiles and setProcessedFiles keep 0 <= processedFiles <= totalFiles by refusing, and
 * logging, any value that would break it. Callers must therefore raise the total before the
 * processed count, and lower the processed count before the total. Builder gathers absolute paths
 * and copies them into a fresh result.
 */
package app.scan2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import logging.Logger;

public class ScanResult {
    private List files;
    private int scannedFiles;
    private int totalFiles, processedFiles;

    private int depth;
    private boolean complete;
    private final String root, label;

    /**
     * version is public and takes no part in equals or hashCode.
     */
    public long version;

    public ScanResult(String root, String label) {
        this.files = new ArrayList<>();
        this.scannedFiles = 0;
        this.totalFiles = 0;
        this.processedFiles = 0;
        // depth starts at 1 and changes only through setDepth.
        this.depth = 1;
        this.complete = false;
        this.root = root;
        this.label = label;
    }

    public String getRoot() {
        return root;
    }

    public String getLabel() {
        return label;
    }

    public int getDepth() {
        return depth;
    }

    public int getCurrentCount() {
        // Reports the running scanned count before completion and the final total afterwards, e.g.
        // scanned 40 and total 120 gives 40 until complete, then 120.
        return complete ? totalFiles : scannedFiles;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScanResult that = (ScanResult) o;
        return scannedFiles == that.scannedFiles && totalFiles == that.totalFiles && processedFiles == that.processedFiles
                && depth == that.depth && complete == that.complete && root.equals(that.root)
                && Objects.equals(label, that.label) && Objects.equals(files, that.files);
    }

    public List<String> getFiles() {
        // Returns the internal list itself, so changes made by callers alter this result and its
        // equals and hashCode.
        return files;
    }

    public int getProcessedFiles() {
        return processedFiles;
    }

    public int getScannedFiles() {
        return scannedFiles;
    }

    @Override
    public int hashCode() {
        return Objects.hash(root, label, files, scannedFiles, totalFiles, processedFiles, depth, complete);
    }

    public int getTotalFiles() {
        return totalFiles;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setFiles(List files) {
        this.files = files;
    }

    public void setProcessedFiles(int processedFiles) {
        // With totalFiles 10, values 0 to 10 are accepted; 11 or -1 leave processedFiles
        // unchanged.
        if(processedFiles >= 0 && processedFiles <= this.totalFiles) {
            this.processedFiles = processedFiles;
        } else Logger.error("Failed to update processed files: %d", processedFiles);
    }

    public void setScannedFiles(int scannedFiles) {
        this.scannedFiles = scannedFiles;
    }

    public void setTotalFiles(int totalFiles) {
        // With processedFiles 8, setTotalFiles(5) is refused and the old total stays.
        if(totalFiles >= 0 && totalFiles >= this.processedFiles) {
            this.totalFiles = totalFiles;
        } else Logger.error("Failed to update total files: %d", totalFiles);
    }

    public static final class Builder {
        private List files;
        private final String root, label;

        public Builder(String root, String label) {
            this.files = new ArrayList<>();
            this.root = root;
            this.label = label;
        }

        public Builder addFile(File file) {
            this.files.add(file.getAbsolutePath());
            return this;
        }

        public ScanResult build() {
            ScanResult result = new ScanResult(root, label);
            // Copies the builder's paths into the result's own list, so later addFile calls do not
            // change results already built.
            result.files.addAll(files);
            return result;
        }
    }
}
