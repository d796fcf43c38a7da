/*
 * Standalone timing run that builds one fixed sequence array, wraps it in a CompactDegreeSequence
 * and asks GraphRealizer to construct a graph for it from a graph file read from disk. The elapsed
 * wall-clock time in seconds is printed whether construction succeeds or throws CannotRealize, in
 * which case the stack trace is printed first.
 */
package benchmarks;

import de.zaltetro.kanon.data.AdjacentGraph;
import de.zaltetro.kanon.tools.Reader;

import cyneLor.CannotRealize;
import cyneLor.CompactDegreeSequence;
import cyneLor.GraphRealizer;

public class Test {

	public static void main(String[] args) {
		// The log level is set before any realizer is built, so it holds for the whole run.
		GraphRealizer.log = 2;
		// Length 338 makes 336, the highest index set below, fit with one slot to spare; every
		// index not assigned, including 0 and 337, keeps Java's default of 0.
		int[] seq = new int[338];
		seq[1] = 41288;
		seq[2] = 55859;
		seq[3] = 46862;
		seq[4] = 33179;
		seq[5] = 24019;
		seq[6] = 17147;
		seq[7] = 13023;
		seq[8] = 9795;
		seq[9] = 7710;
		seq[10] = 6263;
		seq[11] = 5115;
		seq[12] = 4365;
		seq[13] = 3653;
		seq[14] = 3123;
		seq[15] = 2722;
		seq[16] = 2350;
		seq[17] = 2062;
		seq[18] = 1725;
		seq[19] = 1512;
		seq[20] = 1342;
		seq[21] = 1146;
		seq[22] = 1053;
		seq[23] = 983;
		seq[24] = 837;
		seq[25] = 744;
		seq[26] = 697;
		seq[27] = 693;
		seq[28] = 627;
		seq[29] = 599;
		seq[30] = 579;
		seq[31] = 492;
		seq[32] = 500;
		seq[33] = 415;
		seq[34] = 421;
		seq[35] = 397;
		seq[36] = 301;
		seq[37] = 288;
		seq[38] = 276;
		seq[39] = 273;
		seq[40] = 245;
		seq[41] = 208;
		seq[42] = 215;
		seq[43] = 250;
		seq[44] = 200;
		seq[45] = 151;
		seq[46] = 148;
		seq[47] = 168;
		seq[48] = 130;
		seq[49] = 118;
		seq[50] = 122;
		seq[51] = 126;
		seq[52] = 127;
		seq[53] = 124;
		seq[54] = 103;
		seq[55] = 108;
		seq[56] = 95;
		seq[57] = 66;
		seq[58] = 80;
		seq[59] = 63;
		seq[60] = 77;
		seq[61] = 71;
		seq[62] = 95;
		seq[63] = 58;
		seq[64] = 66;
		seq[65] = 55;
		seq[66] = 62;
		seq[67] = 54;
		seq[68] = 52;
		seq[69] = 44;
		seq[70] = 38;
		seq[71] = 41;
		seq[72] = 53;
		seq[73] = 32;
		seq[74] = 36;
		seq[75] = 23;
		seq[76] = 40;
		seq[77] = 17;
		seq[78] = 22;
		seq[79] = 33;
		seq[80] = 23;
		seq[81] = 26;
		seq[82] = 18;
		seq[83] = 18;
		seq[84] = 23;
		seq[85] = 12;
		seq[86] = 20;
		seq[87] = 15;
		seq[88] = 15;
		seq[89] = 19;
		seq[90] = 17;
		seq[91] = 12;
		seq[92] = 9;
		seq[93] = 13;
		seq[94] = 10;
		seq[95] = 17;
		seq[96] = 13;
		seq[97] = 13;
		seq[98] = 10;
		seq[99] = 14;
		seq[100] = 12;
		seq[101] = 49;
		seq[102] = 10;
		seq[103] = 15;
		seq[104] = 12;
		seq[105] = 17;
		seq[106] = 12;
		seq[107] = 7;
		seq[108] = 10;
		seq[109] = 4;
		seq[110] = 9;
		seq[111] = 10;
		seq[112] = 12;
		seq[113] = 7;
		seq[114] = 37;
		seq[115] = 26;
		seq[116] = 5;
		seq[117] = 14;
		seq[118] = 9;
		seq[119] = 8;
		seq[120] = 5;
		seq[121] = 6;
		seq[122] = 12;
		seq[123] = 4;
		seq[124] = 6;
		seq[125] = 9;
		seq[126] = 6;
		seq[127] = 6;
		seq[128] = 8;
		seq[129] = 4;
		seq[130] = 6;
		seq[131] = 5;
		seq[132] = 5;
		seq[133] = 5;
		seq[135] = 6;
		seq[136] = 4;
		seq[137] = 4;
		seq[138] = 4;
		seq[141] = 7;
		seq[143] = 4;
		seq[144] = 5;
		seq[145] = 5;
		seq[146] = 4;
		seq[147] = 4;
		seq[148] = 4;
		seq[151] = 7;
		seq[155] = 7;
		seq[158] = 4;
		seq[161] = 4;
		seq[162] = 4;
		seq[163] = 4;
		seq[164] = 4;
		seq[166] = 4;
		seq[172] = 4;
		seq[174] = 5;
		seq[180] = 4;
		seq[185] = 4;
		seq[196] = 4;
		seq[203] = 5;
		seq[213] = 4;
		seq[240] = 4;
		seq[336] = 4;

		CompactDegreeSequence sol = new CompactDegreeSequence(seq);

		// The path is relative, so the run must start from a directory that holds
		// graphs/coAuthorsDBLP.graph.
		AdjacentGraph g = new Reader("graphs/coAuthorsDBLP.graph").readInputGraphAlternateFormat();

		GraphRealizer gr = new GraphRealizer(g, sol);
		System.out.println("start to anonymize");
		// Timing starts after the graph is read and the realizer is built, so only constructGraph
		// is measured.
		long t = System.currentTimeMillis();
		try {
			gr.constructGraph();
		} catch (CannotRealize e) {
			e.printStackTrace();
		}
		// Dividing by 1000.0 keeps fractions, so 1234 ms prints as 1.234.
		System.out.println((System.currentTimeMillis() - t) / 1000.0);
	}

}
