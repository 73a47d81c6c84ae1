package mediacore;

import java.io.File;

/**
 * Where project files live: under downloadRoot (the storage root, set by the welcome screen) in
 * prisario/&lt;project id&gt; (the folder PathUtil puts a project's records, crops and covers in).
 */
public final class ProjectPaths {

    public static String downloadRoot = common.FileUtil.getRootPath();

    private ProjectPaths() {
    }

    public static String getProjectDir(String projectId) {
        String root = downloadRoot.endsWith(File.separator) ? downloadRoot : downloadRoot + File.separator;
        return root + "prisario" + File.separator + projectId;
    }
}
