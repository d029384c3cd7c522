/*
 * Holds what is known about one feature: its name, parent, type, child names and three yes/no
 * flags. KconfigInfo builds it from the output of kconfig_info. equals and hashCode use all seven
 * fields, so two instances built from the same output match in sets and maps. The children list is
 * stored and returned as given, not copied, so changes the caller makes to it show through this
 * object.
 */
package torbeno.common;

import gsd.utils.collection.CollectionsFormatter;

import java.util.List;

public class FeatureInfo {
    private String      featureName;
    private String      parentName;
    private boolean     choice;
    private boolean     inGroup;
    private boolean     promptable;
    private String      type;
    private List<String> children;
    
    /**
     * The parameter order differs from the field order: type and children come before the three
     * flags. None of the arguments is checked for null.
     */
    public FeatureInfo(String      featureName,
                       String      parentName,
                       String      type,
                       List<String>children,
                       boolean     choice,
                       boolean     inGroup,
                       boolean     promptable) {
        this.featureName     = featureName;
        this.parentName      = parentName;
        this.choice          = choice;
        this.inGroup         = inGroup;
        this.promptable      = promptable;
        this.type            = type;
        this.children        = children;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getParentName() {
        return parentName;
    }

    public boolean isChoice() {
        return choice;
    }

    public boolean isInGroup() {
        return inGroup;
    }

    public boolean isPromptable() {
        return promptable;
    }
    
    /**
     * A null or foreign argument fails the instanceof test and gives false. The string and list
     * fields are dereferenced on the other instance, so a null name, parent, type or children list
     * there throws NullPointerException instead of returning false.
     */
    public boolean equals(Object o) {
        if (!(o instanceof FeatureInfo))
            return false;
        
        FeatureInfo info = (FeatureInfo) o;
        
        return info.choice     == choice     
            && info.inGroup    == inGroup    
            && info.promptable == promptable 
            && info.featureName.equals(featureName)
            && info.parentName.equals(parentName) 
            && info.type.equals(type)
            && info.children.equals(children);
    }

    /**
     * The hash is the sum of the same seven fields that equals compares, so equal objects hash
     * alike. For example, choice and promptable set with inGroup clear add 2 to the sum of the
     * four field hashes.
     */
    public int hashCode() {
        return (choice     ? 1 : 0) + 
               (inGroup    ? 1 : 0) + 
               (promptable ? 1 : 0) +
               featureName.hashCode() + 
               parentName.hashCode() + 
               type.hashCode()       +
               children.hashCode();
    }
    
    public String getType() {
        return type;
    }

    public List<String> getChildren() {
        return children;
    }
    
    /**
     * Produces one "Label: value" line per field, with the flags shown as Y or N. The children
     * line is last and has no line separator after it. The child names are joined by
     * CollectionsFormatter with a single space as the separator.
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        
        buffer.append("Feature: ")
              .append(  getFeatureName())
              .append(System.lineSeparator());
        
        buffer.append("Parent: ")
              .append(  getParentName())
              .append(System.lineSeparator());
        
        buffer.append("Choice: ")
              .append(  isChoice() ? "Y" : "N")
              .append(System.lineSeparator());
        
        buffer.append("In group: ")
              .append(  isInGroup() ? "Y" : "N")
              .append(System.lineSeparator());
        
        buffer.append("Promptable: ")
              .append(  isPromptable() ? "Y" : "N")
              .append(System.lineSeparator());
        
        buffer.append("Type: ")
              .append(  getType())
              .append(System.lineSeparator());
        
        buffer.append("Children: ")
              .append(  CollectionsFormatter.format(getChildren(), " "));
        
        return buffer.toString();
    }
}
