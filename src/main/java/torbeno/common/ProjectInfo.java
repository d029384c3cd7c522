/*
 * Loads one project's settings from "<name>.properties" in ~/.kconfig_info/etc and opens a Git
 * handle on the repository path given there. It exposes the project name, the repository path, a
 * Kconfig regular expression compiled on first use and then cached, and three comma-separated
 * release orderings. The find methods return a release's index within one of those orderings. The
 * release lists are parsed again on every call, so each call returns a new list.
 */
package torbeno.common;

import git.Git;

import java.io.File;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;

public class ProjectInfo {
    /**
     * The directory is resolved once, when the class loads, from the user.home system property.
     */
    private static final String SETTINGS_DIR = System.getProperty("user.home")
                                                + File.separator + ".kconfig_info"
                                                + File.separator + "etc";
    
    /**
     * Each constant's toString gives its key in the properties file, and the lookups below use
     * these keys.
     */
    private static enum ProjectProperty {
        REPO_PATH            {
            public String toString() {return "path";}
        },
        
        ORDERED_RELEASES     {
            public String toString() {return "ordered.releases";}
        },
        
        ORDERED_STABLE_RELEASES     {
            public String toString() {return "ordered.stable.releases";}
        },
        
        ORDERED_UNSTABLE_RELEASES     {
            public String toString() {return "ordered.unstable.releases";}
        },
        
        NAME                 {
            public String toString() {return "name";}
        },
        
        KCONFIG_PATTERN      {
            public String toString() {return "kconfig.pattern";}
        };
    }
    
    /**
     * Loaded once in the constructor and never reloaded.
     */
    private Properties properties = new Properties();
    private Pattern    kconfigPattern;
    private Git        repo;
    
    /**
     * For example, "linux" reads linux.properties from SETTINGS_DIR. A missing file throws from
     * the FileReader. A missing path property passes null to the Git constructor.
     */
    public ProjectInfo(String projectName) throws Exception {
        String settings = SETTINGS_DIR + File.separator + projectName + ".properties";
        
        try (FileReader reader = new FileReader(settings)) {
            properties.load(reader);
        }
        
        this.repo = new Git(properties.getProperty(ProjectProperty.REPO_PATH.toString()));
    }
    
    public String getName() {
        return properties.getProperty(ProjectProperty.NAME.toString());
    }

    public File getRepoPath() {
        return new File(properties.getProperty(ProjectProperty.REPO_PATH.toString()));
    }
    
    public Git getGitRepo() {
        return repo;
    }
    
    public List<String> getOrderedReleases() {
        return getListValue(ProjectProperty.ORDERED_RELEASES);
    }
    
    public List<String> getOrderedStableReleases() {
        return getListValue(ProjectProperty.ORDERED_STABLE_RELEASES);
    }
    
    public List<String> getOrderedUnstableReleases() {
        return getListValue(ProjectProperty.ORDERED_UNSTABLE_RELEASES);
    }
    
    /**
     * Splits a comma-separated value. Blank entries are dropped and the kept entries are trimmed,
     * so "a, b" gives ["a", "b"]. A missing or blank value gives an empty list.
     */
    private List<String> getListValue(ProjectProperty property) {
        String value = properties.getProperty(property.toString());
        List<String> splitVals = new LinkedList<>();
        
        // The whole-value check lets a null or blank property skip the split entirely and return
        // the empty list.
        if (value != null && !value.trim().isEmpty()) {
            for (String splitVal : value.split(",")) {
                if (!splitVal.trim().isEmpty())
                    splitVals.add(splitVal.trim());
            }
        }
        
        return splitVals;
    }

    /**
     * The first call compiles the pattern and later calls reuse it. If the property is missing,
     * Pattern.compile receives null and throws, nothing is cached, and the next call tries again.
     */
    public Pattern getKconfigPattern() {
        if (kconfigPattern != null)
            return kconfigPattern;
    
        String pattern = properties.getProperty(ProjectProperty.KCONFIG_PATTERN.toString());
        
        kconfigPattern = Pattern.compile(pattern);
        
        return kconfigPattern;
    }
        
    /**
     * Returns the release's position in the given order. When it is absent, throws if asked to and
     * returns -1 otherwise. The message names the list's first entry, when the list has one.
     */
    private static int getReleaseIndex(String       release, 
                                       List<String> releases,
                                       boolean      throwException) throws Exception {
        
        // indexOf compares with equals, so a release listed more than once gives the index of its
        // first entry.
        int idx = releases.indexOf(release);
        
        if (idx < 0 && throwException)
            throw new Exception("Release "+release+" is not supported" +(releases.isEmpty() ? "" : " " + releases.get(0)));
        
        return idx;
    }

    /**
     * The index is a position in the stable list only, so it cannot be compared with an index from
     * findInAllReleases.
     */
    public int findInOrderedStableReleases(String  release, 
                                           boolean throwException) throws Exception {
        return getReleaseIndex(release, getOrderedStableReleases(), throwException);
    }
    
    public int findInOrderedUnstableReleases(String  release, 
                                             boolean throwException) throws Exception {
        return getReleaseIndex(release, getOrderedUnstableReleases(), throwException);
    }

    public int findInAllReleases(String  release, 
                                 boolean throwException) throws Exception {
        return getReleaseIndex(release, getOrderedReleases(), throwException);
    }
}
