/*
 * Queries a Kconfig source tree by running the external kconfig_info command. One feature's
 * details are parsed from the command's standard output into a FeatureInfo. The full set of
 * feature names is read from a temporary file that the command writes. The Git overload checks a
 * release out on a temporary branch, collects the names from the repository directory, then in a
 * finally block returns to the earlier branch, or the ref of a detached head, and deletes the
 * temporary branch.
 */
package torbeno.common;

import git.Git;

import gsd.utils.executor.Executor;
import gsd.utils.executor.ExecutorException;
import gsd.utils.ipc.ProcessRunner;
import gsd.utils.processor.Processor;
import gsd.utils.processor.ProcessorException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KconfigInfo {
    /**
     * Matches branch labels such as "(detached from v3.0)" and captures the ref after "from", here
     * "v3.0", so the rollback can check that ref out again.
     */
    private static Pattern DETACHED = Pattern.compile("^\\s*\\(detached\\s+from\\s+(.*)\\)\\s*$");
    
    /**
     * The returned Executor does nothing until execute() is called. It then runs "kconfig_info
     * --feature-info <name>" in the repository directory and reads five content lines by position:
     * parent, promptable, choice, type and children. Any failure is wrapped in ExecutorException,
     * including too few lines or a line without a colon.
     */
    private static Executor<FeatureInfo> newFeatureInfoExecutor(final ProjectInfo projectInfo,
                                                                final String      ftName) {
        return new Executor<FeatureInfo>() {
            @Override
            public FeatureInfo execute() throws ExecutorException {
                try {
                    ArrayList<String> lines = new ArrayList<String>();
                    ProcessRunner     p     = new ProcessRunner("kconfig_info --feature-info " + ftName,
                                                                projectInfo.getGitRepo().getRepository());
                    
                    // A one-element array is used because the anonymous Processor can only capture
                    // effectively final locals. Its flag makes the processor drop the first
                    // non-blank line, so the kept lines start at index 0.
                    final boolean [] firstNonEmptyLine = new boolean[]{true};
                    
                    p.run(new Processor<String>() {
                        @Override
                        public void process(String line) throws ProcessorException {
                            // Blank lines are skipped here, so the positions 0 to 4 used below
                            // count only lines with content.
                            if (line.trim().length() == 0)
                                return;

                            if (firstNonEmptyLine[0]) {
                                firstNonEmptyLine[0] = false;
                                return;
                            }

                            lines.add(line);
                        }
                    });
                    // If nothing came after the dropped line, get(0) throws
                    // IndexOutOfBoundsException instead, which is then wrapped like any other
                    // failure.
                    if (lines.get(0).trim().equals("Feature not found"))
                        throw new Exception("Feature not found - " + ftName);

                    // Worked example: for the line 'Parent: choice "Foo"', the colon is at index
                    // 6. The text after it is 'choice "Foo"'. Removing the choice prefix leaves
                    // '"Foo"' and sets inGroup, and stripping the quotes gives Foo.
                    int firstColonIndex = lines.get(0).indexOf(':');
                    String parent = lines.get(0).trim();

                    // A colon at the very end of the trimmed line means the parent value is empty.
                    if (firstColonIndex + 1 == parent.length())
                        parent = "";
                    else
                        parent = lines.get(0).substring(firstColonIndex + 1).trim();

                    boolean inGroup = false;
                    if (parent.startsWith("choice ")) {
                        parent  = parent.substring("choice ".length());
                        inGroup = true;
                    }

                    // Drops the first and the last character, so a value starting with a quote is
                    // assumed to end with one too.
                    if (parent.startsWith("\"")) {
                        parent = parent.substring(1);
                        parent = parent.substring(0, parent.length() - 1);
                    }

                    // Each value is the text between the first and second colon of its line,
                    // trimmed. Anything after a second colon is not kept.
                    String promptable = lines.get(1).split(":")[1].trim();
                    String isChoice   = lines.get(2).split(":")[1].trim();
                    String type       = lines.get(3).split(":")[1].trim();
                    String [] childrenStr = lines.get(4).split(":");
                        
                    List<String> children = new LinkedList<String>();
                    // If the children line has no colon, or only blanks after it, the list stays
                    // empty. Otherwise the value is split on single spaces and the empty pieces
                    // are skipped, so " A  B" gives [A, B].
                    if (childrenStr.length >=2 && 
                        !childrenStr[1].trim().isEmpty()) {
                        
                        String [] cs = childrenStr[1].split(" ");
                        
                        for(int i = 0; i < cs.length; i++) {
                            if (!cs[i].trim().isEmpty())
                                children.add(cs[i]);
                        }
                    }
                    
                    // Only the exact text "yes" sets the choice and promptable flags; any other
                    // value clears them.
                    return new FeatureInfo(ftName, 
                                           parent, 
                                           type, 
                                           children, 
                                           isChoice.equals("yes"), 
                                           inGroup, 
                                           promptable.equals("yes"));
                } catch (Exception e) {
                    throw new ExecutorException(e);
                }
            }
        };
    }
    
    /**
     * Builds the executor and runs it at once on the calling thread. An ExecutorException from a
     * failed query propagates to the caller.
     */
    public static FeatureInfo getFeatureInfo(ProjectInfo projectInfo, 
                                             String ftName) throws Exception {
        return newFeatureInfoExecutor(projectInfo,
                                     ftName).execute();
    }
    
    /**
     * This overload and the ones below all delegate to getFeatures(File, Collection). They pass
     * null when no collection is given, so a new HashSet is used.
     */
    public static Collection<String> getFeatures(File path) throws Exception {
        return getFeatures(path, null);
    }
    
    public static Collection<String> getFeatures(String path) throws Exception {
        return getFeatures(new File(path), null);
    }
    
    public static Collection<String> getFeatures(String path,
                                                 Collection<String> features) 
                                                                throws Exception {
        return getFeatures(new File(path), features);
    }
    
    /**
     * When given, the caller's collection is filled and returned. Otherwise a new HashSet removes
     * duplicates. The tool writes one name per line to the temporary file, which is deleted after.
     */
    public static Collection<String> getFeatures(File path,
                                                 Collection<String> features) 
                                                                throws Exception {
        Collection<String> allFeatures = features == null ? // Use <features> if set
                                         new HashSet<String>()
                                         : features;
        
        // The temporary file is created in the default temporary directory. Its absolute path is
        // passed to kconfig_info, which is run with the given path as its directory.
        File featureFile = File.createTempFile("features-", "_set");
        
        ProcessRunner p = new ProcessRunner("kconfig_info --features " +
                                            featureFile.getAbsolutePath(),
                                            path);
       
        try {
            // The command's own output is not read here. The file is read only after run returns.
            p.run();
            
            try(BufferedReader reader = new BufferedReader(new FileReader(featureFile))) {
                String feature;

                while ((feature = reader.readLine()) != null) {
                    // Each line is trimmed before it is added, so a blank line adds an empty
                    // string.
                    allFeatures.add(feature.trim());
                }
            }
        } finally {
            // The finally block runs on success and on failure alike. The result of delete is
            // ignored.
            featureFile.delete();
        }
        
        return allFeatures;
    }
    
    public static Collection<String> getFeatures(Git   git, 
                                                 String release) throws Exception {
        
        // The current branch is recorded before the checkout, so the finally block knows where to
        // return.
        String currentBranch = git.getCurrentBranch();
        String newBranch     = null;
        Collection<String> features = null;
        
        try {
            // The name is assigned before the checkout, so if the checkout throws, the rollback
            // still receives a non-null branch name.
            newBranch = ("_TMP_get-features_" + release);
            git.checkout(release, newBranch);

            // features is still null at this point, so a new HashSet collects the names from the
            // checked-out tree.
            features = getFeatures(git.getRepository().getAbsolutePath(), 
                                   features);  
        } finally {
            rollBackBranchCreation(git, 
                                   currentBranch, 
                                   newBranch);
        }
        
        // An empty result is treated as an error, as is a missing one.
        if (features==null || features.isEmpty()) {
            throw new Exception("No features found in " + release);
        }
        
        return features;
    }
        
    /**
     * A null branch means no checkout was attempted, so there is nothing to undo. Git refuses to
     * delete the branch that is checked out, so the code switches away from it before deleting it.
     */
    private static void rollBackBranchCreation(Git    git, 
                                               String originalBranch,
                                               String createdBranch) throws Exception {
        if (createdBranch == null)
            return;// Nothing to do
        
        Matcher matcher = DETACHED.matcher(originalBranch);

        if (matcher.find()) {
            git.checkout(matcher.group(1));
        } else {
            git.checkout(originalBranch);
        }

        git.deleteBranch(createdBranch);
    }
}
