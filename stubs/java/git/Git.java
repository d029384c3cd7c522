// Stand-in for the outside git library: only what torbeno calls. It runs the git program.
package git;

import gsd.utils.ipc.ProcessRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A git repository in a directory.
 */
public class Git {
    private File repository;

    public Git(String path) {
        this.repository = new File(path);
    }

    public File getRepository() {
        return repository;
    }

    /**
     * The checked-out branch, or "(detached from <commit>)" on a detached HEAD.
     */
    public String getCurrentBranch() throws Exception {
        String branch = git("branch --show-current");

        return branch.isEmpty() ? "(detached from " + git("rev-parse HEAD") + ")" : branch;
    }

    public void checkout(String ref) throws Exception {
        git("checkout -q " + ref);
    }

    /**
     * Makes newBranch at ref and switches to it.
     */
    public void checkout(String ref, String newBranch) throws Exception {
        git("checkout -q -b " + newBranch + " " + ref);
    }

    public void deleteBranch(String branch) throws Exception {
        git("branch -q -D " + branch);
    }

    private String git(String arguments) throws Exception {
        List<String> lines = new ArrayList<>();

        new ProcessRunner("git " + arguments, repository).run(lines::add);

        return String.join("\n", lines).trim();
    }
}
