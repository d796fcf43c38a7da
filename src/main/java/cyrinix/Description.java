package cyrinix;

import global.StringOps;

/////////////////////////////////////////////////////////////////////////
////Description
/**Used in the reading of the description files
 *<p>A Description is an object with a type (a TERM or TEXT for example), a key, and a content, which is kept both as plain string and as latex source.
 *<p>
 *<b>Important notes:</b>
 *
 *<ul>
 *<li>The content should not be changed directly, but using functions like append(), appendAsPlain() and appendAsLatex().
 *<li>You should not convert a string from PLAIN to LATEX or vice versa; append both forms separately.
 *<li>Before returning the content of a Description, you should finish the content, by calling the function finish(). This will normalize the string.
 *<li>You should finish the Description ONLY ONCE.
 </ul>
 */
public class Description {
  
/**Solo-setting: appended text goes into both the plain and the latex content.*/
  public final static int NOSOLO=0;                                                                                                                                   
  
/**Solo-setting: appended text goes only into the plain content.*/
  public final static int ONLYPLAIN=1;                                                                                                                                   

/**Solo-setting: appended text goes only into the latex content.*/
  public final static int ONLYLATEX=2;                                                                                                                                   
     
  private String key;  
  private String asPlain;
  private String asLatex;
  private int solo;
  private DescriptionType descType;
  private boolean containsRuntime;
  private String section;
  
  private final static char[] SPACECHARS={'\n',' '};   
  
  /**Creates an empty Description. Also, by default the solo-setting is set to NOSOLO.
   * @param key: the key of the Description; may be null.
   * @param descType: the type of the Description.
   * @param section: the section where the Description lies.*/
  public Description(String key, DescriptionType descType, String section) { 
    this.key=key;
    this.asPlain=new String("");
    this.asLatex=new String("");
    this.solo=NOSOLO;
    this.containsRuntime=false;
    this.descType=descType;
    this.section=section;      
  }
  
  /**
   * Maps a type name from a description file onto DescriptionType, ignoring case. OPERATION, GRAPH
   * OPERATION, ALGORITHM and COMMAND all become OPERATION; any other unknown name throws
   * HelpFileException. A null descType fails on toUpperCase.
   */
  public Description(String key, String descType, String section) throws HelpFileException{
	  this(key,DescriptionType.TEXT, section);
	  descType = descType.toUpperCase(); 
	   if(descType.equals("TEXT")) this.descType=DescriptionType.TEXT;
	   else if(descType.equals("TERM")) this.descType=DescriptionType.TERM;
	   else if (descType.equals("OPERATION")
			   || descType.equals("GRAPH OPERATION")
			   || descType.equals("ALGORITHM")
			   || descType.equals("COMMAND")) this.descType=DescriptionType.OPERATION;
	   else if (descType.equals("TYPE"))  this.descType=DescriptionType.TYPE;
	   else if (descType.equals("VARIABLE"))  this.descType=DescriptionType.VARIABLE;
	   else throw new HelpFileException(null, "Unknown type: '"+descType+"'");
  }
  
/**Gets the section name where this Description is from.
   * @return The section name.
   */
  public String getSection(){
	  return this.section;
  }
  
  /**Get the type of this Description. 
   * @return type: the DescriptionType of this Description*/ 
  public DescriptionType getDescriptionType(){
    return this.descType;
  }  
  
  /**Returns the content of the description in plain string form.
   * @return plain: content of the description (as plain string)*/
  public String getAsPlain() {   
    return asPlain;
  }
  
  /**Returns this content as latex source, followed by a line break.
   * @return latex: content of the description (as latex source)*/
  public String getAsLatex() {    
    // The CRLF is added on every call and is not stored, so asLatex itself has no trailing break;
    // getDescText(LATEX) returns it without one.
    return this.asLatex+"\r\n";
  }
  
  /**Appends a string to the plain content of this Description, unless the solo-setting is ONLYLATEX.
   * @param plain: the plain string which will be appended to the content of the description
   * @see setSolo()
   * @see getAsPlain()*/ 
  public void appendAsPlain(String plain) {  
    // Under ONLYLATEX the text is silently discarded, not buffered for later.
    if(this.solo==NOSOLO || this.solo==ONLYPLAIN) this.asPlain=this.asPlain+plain;     
  }
  
  /**
   * Appends to the latex content unless the solo-setting is ONLYPLAIN; the plain counterpart of
   * appendAsPlain().
   */
  public void appendAsLatex(String latex) {    
    if(this.solo==NOSOLO || this.solo==ONLYLATEX) this.asLatex=this.asLatex+latex;      
  }
  
  
  /**
   * Each half obeys the solo-setting on its own, so under a solo-setting one of the two strings is
   * dropped.
   */
  public void append(String plain, String latex) {  
	appendAsPlain(plain);
	appendAsLatex(latex);   
  }

  
  /**Sets the solo-setting of this Description to the given int.
   * The following settings are possible:
   * <ul><li>NOSOLO: Appended text goes into both the PLAIN- and the LATEX-String of the content. This is the default value.
   * <li>ONLYPLAIN: Appended text goes only into the PLAIN-String of the content.
   * <li>ONLYLATEX: Appended text goes only into the LATEX-String of the content.</ul>
   * @param solo: NOSOLO, ONLYPLAIN or ONLYLATEX*/  
  void setSolo(int solo) {   
    // The value is not checked; any int other than the three constants disables both appendAsPlain
    // and appendAsLatex.
    this.solo=solo;
  }
  
  /**
   * Normalizes one content string. Example for PLAIN: "  a\n\n b \\\\  c" becomes "a b\r\nc".
   * Calling it twice on LATEX output changes the result again, since "''" and "\\\\\r\n" are
   * rescanned, which is why finish() must run only once.
   */
  String finishText(String text, DescSourceType sourceType) {
  	// Runs of spaces and newlines become one space (dropped at the start and end), "\\" becomes a line break. On the plain side "\tab" becomes a tab; on the LaTeX side "..." becomes \ldots and '"' becomes ''.    
    StringBuilder result = new StringBuilder(); 
    char curChar;
    int i=0; 
    while(i<text.length()) {  
      curChar=text.charAt(i);       
      if(StringOps.charContained(curChar, SPACECHARS)) {//collapse the whitespace run
        i=StringOps.skipSpace(text, i, SPACECHARS);
        if(i>=text.length()) break;
        // The space is added only when text follows the run and something is already in the
        // result, so leading and trailing whitespace vanish and a run counts as one space.
        if(result.length()>0) result.append(' ');
      }
      else if(StringOps.isNextString(text,i,"\\\\")) {
      	  // LaTeX keeps the "\\" command and adds CRLF; plain text gets only the CRLF.
      	  if(sourceType==DescSourceType.LATEX) result.append("\\\\\r\n");
      	  else result.append("\r\n");
      	  // Whitespace after a line break is dropped so the next line does not start with a space.
      	  i=StringOps.skipSpace(text, i+2, SPACECHARS);
      	  if(i>=text.length()) break; 
      }	  
      else if(sourceType==DescSourceType.PLAIN && StringOps.isNextString(text,i,"\\tab")) {
      	  result.append('\t');
      	  i+=4;
      }
      else if(sourceType==DescSourceType.LATEX && StringOps.isNextString(text, i, "...")) {
      	  result.append("\\ldots");
        i+=3;
      }
      else if(sourceType==DescSourceType.LATEX && curChar=='"') {
      	  result.append("''");
      	  i++;
    	  }	  
      else {  
        result.append(curChar);
        i++;
      }
    }
    return result.toString();
  }
  
  /**
   * Normalizes both contents in place. Must be called exactly once, after all appends and before
   * the content is returned.
   */
  void finish() {  
	this.asPlain=finishText(this.asPlain, DescSourceType.PLAIN);
	this.asLatex=finishText(this.asLatex, DescSourceType.LATEX);  
  } 
  
/**Sets the solo-setting of this Description to no solo. For further information, see setSolo().*/  
  void setNoSolo() {   
    this.setSolo(NOSOLO);
  }
  
  boolean isSolo() {
    if(this.solo!=NOSOLO) return true;
    return false;
  }
  
  /**
   * Uses the same string for both forms; only suitable for text that reads the same as plain and
   * as latex.
   */
  void append(String plain) {
  	  this.append(plain,plain);
  }
  
  /**
   * Any source type other than LATEX yields the plain content.
   */
  public String getDescText(DescSourceType sourceType) {
    switch(sourceType) {
      case LATEX : return this.asLatex;     
      default: return this.asPlain;
    }  
  }
  
  /**Returns the key of this Description.
   * @return key: key of this description*/ 
  public String getKey(){
    return this.key;
  }
  
  /**Tells if this Description has a key assigned.
   * @return hasKey: if the key is assigned*/ 
  public boolean hasKey() {
    if(this.key!=null) return true;
    return false;
  }
  
  /**
   * One-way flag; nothing in this class clears it again.
   */
  void setHasRuntime() {
  	  this.containsRuntime=true;
  }
  
/**Gets the information if this Description has been marked as containing runtime-tags.
   * @return containsRuntime: if there would have been a runtime-tag
   */
  public boolean hasRuntime() {
	  return this.containsRuntime;
  }
  
  /**Tells if this Description is of TEXT-type.
   * @return: if this Description is of TEXT-type*/
  public boolean isText() {
    if(this.descType==DescriptionType.TEXT) return true;
    return false;
  }
  
  /**Tells if this Description is of TERM-type.
   * @return: if this Description is of TERM-type*/
  public boolean isTerm() {
    if(this.descType==DescriptionType.TERM) return true;
    return false;
  }
  
  /**Tells if this Description is of OPERATION-type.
   * @return: if this Description is of OPERATION-type*/
  public boolean isOperation() {
    if(this.descType==DescriptionType.OPERATION) return true;
    return false;
  }
  
  /**Tells if this Description is of TYPE-type.
   * @return: if this Description is of TYPE-type*/
  public boolean isType() {
    if(this.descType==DescriptionType.TYPE) return true;
    return false;
  }
 
}
