/*
 * Checks how ScriptSystem parses operation signatures and calls. A signature is a '|'-separated
 * list of names, an optional parenthesised ';'-separated list of name:type parameters, and a
 * return type after a colon, with spaces around separators ignored. The last test covers literals
 * in a call string and conversion of arguments between script types.
 */
package scriptinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import scriptinterface.defaulttypes.GFloat;
import scriptinterface.defaulttypes.GInteger;
import scriptinterface.defaulttypes.GString;
import scriptinterface.execution.CallMetadata;
import scriptinterface.execution.parseerrors.ParameterParseException;

public class SignatureTest {
    private final ScriptSystem scriptSystem = new ScriptSystem();

    @Test
    public void aliasesSpacingAndParameters() throws ParameterParseException {
        // The first alias becomes the main key, hasKey ignores case, and with no parentheses the
        // parameter tuple is empty.
        Signature plain = new Signature("getInducedP4Count|getP4Count  : Integer", scriptSystem);
        assertEquals("getInducedP4Count", plain.getMainKey());
        assertTrue(plain.hasKey("GETP4COUNT"));
        assertTrue(plain.getParameterTuple().isEmpty());
        // Parameter types are kept as written, so "set" stays lower case, and the return type is
        // read without its surrounding spaces.
        Signature withParams = new Signature("cut ( source:Vertex ;  sink : set ) :List", scriptSystem);
        assertEquals(2, withParams.getParameterTuple().getParamCount(false));
        assertEquals("sink", withParams.getParameterTuple().getParamName(1));
        assertEquals("set", withParams.getParameterTuple().getParamType(1));
        assertEquals("List", withParams.getReturnType());
        // hasKey matches whole names only, so a prefix of "cut" is not a key.
        assertFalse(withParams.hasKey("cu"));
    }

    @Test(expected = ParameterParseException.class)
    public void missingReturnTypeIsRejected() throws ParameterParseException {
        new Signature("cut (source:Vertex)", scriptSystem);
    }

    @Test(expected = ParameterParseException.class)
    public void parameterWithoutTypeIsRejected() throws ParameterParseException {
        new Signature("cut (source) : Integer", scriptSystem);
    }

    @Test
    public void literalsAndConversion() throws ParameterParseException {
        // Trace: -3 stays an integer, 2.5e1 becomes the float 25.0, true is a boolean, and the
        // quoted 'a, b' is one string argument with its comma kept.
        CallMetadata call = scriptSystem.parseCall("f( -3 , 2.5e1,true ,'a, b' )");
        assertEquals("f", call.getKey());
        assertEquals("[-3, 25.0, true, a, b]", call.getArguments().toString());
        // An integer widens to a float and type names ignore case, while a float to Integer and an
        // integer to Vertex both give null, and a string asked for as a vertex stays a GString.
        assertEquals(3.0, ((GFloat) scriptSystem.convertArgument(new GInteger(3), "FLOAT")).getValue(), 0);
        assertEquals(null, scriptSystem.convertArgument(new GFloat(3), "Integer"));
        assertEquals(null, scriptSystem.convertArgument(new GInteger(3), "Vertex"));
        assertTrue(scriptSystem.convertArgument(new GString("x"), "vertex") instanceof GString);
    }
}
