/*
 * Runs one fixed, straight-line sequence of AND, OR, XOR and AND-NOT steps over the integer fields
 * of a BitsliceState object. Because no shifts, additions or comparisons occur, every bit position
 * of those fields is computed independently of the others. The constructor stores the state
 * reference, and zza reads and overwrites its fields in place, returning nothing, so every result
 * stays in that shared object. Many fields are both inputs and scratch registers that are
 * overwritten mid-sequence, so the order of the statements is itself part of the computation. A
 * second call on the same state starts from whatever values the previous call left.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbp;

/**
 * Holds no data besides the state reference, and each zza call runs the whole sequence once
 * against that object. Two instances built on the same state object therefore mutate the same
 * fields.
 */
final class BitsliceTransform implements zzbp {

    /**
     * Held by reference: the fields zza overwrites are the same fields any other holder of this
     * object sees, and values left by one call are the inputs of the next.
     */
    private final BitsliceState state;

    /**
     * No null check is made here; a null state is stored as is and fails with a
     * NullPointerException only at the first field access in zza.
     */
    BitsliceTransform(BitsliceState state) {
        this.state = state;
    }

    // Bitsliced boolean-circuit step over the shared state; the byte arrays are not read or written.
    @Override
    public final void zza(byte[] input, byte[] output) {
        // Both bq and z are folded into ce before ce is passed on into bS. A few steps later ce is
        // reassigned from bU and N, so this combined value survives only through bS.
        state.ce ^= state.bq;
        state.ce ^= state.z;
        state.bS ^= state.ce;
        // br is narrowed by z and mixed with the old bU before bU is overwritten with b XOR ad on
        // the next step. Swapping these two steps would feed the new bU into br instead.
        state.br &= state.z;
        state.br ^= state.bU;
        state.bU = state.b ^ state.ad;
        state.ce = state.bU ^ state.N;
        // An OR followed by an XOR with the same operand reduces to N AND NOT bU. With N=1 and
        // bU=0 it gives 1|0 = 1, then 1^0 = 1; bU=1 gives 1^1 = 0; N=0 gives bU^bU = 0. The result
        // is mixed into av.
        state.bq = state.N | state.bU;
        state.bq ^= state.bU;
        state.av ^= state.bq;
        // bq is rebuilt from N OR bU because its previous value was consumed by av. After masking
        // with NOT al and mixing with bZ, it is folded into bP.
        state.bq = state.N | state.bU;
        state.bq &= ~state.al;
        state.bq ^= state.bZ;
        state.bP ^= state.bq;
        // A fresh chain in bq: b AND NOT N, XOR ad, OR al, XOR bI, OR V, then XOR the av updated
        // just above. The chain depends on that av update and cannot be moved above it.
        state.bq = state.b & ~state.N;
        state.bq ^= state.ad;
        state.bq |= state.al;
        state.bq ^= state.bI;
        state.bq |= state.V;
        state.bq ^= state.av;
        // av is reused as scratch now that its old contents have gone into bq. The chain ends in
        // aV, and aV is folded into A, so A takes a term built from b, r, z, bR, al and br.
        state.av = state.b ^ state.r;
        state.av &= state.z;
        state.av ^= state.bR;
        state.av = state.al & ~state.av;
        state.av ^= state.br;
        state.aV ^= state.av;
        state.A ^= state.aV;
        // After A changes, aV and av are recomputed from it and Q as A AND NOT Q and A OR Q. These
        // must read the updated A, so this pair has to stay after the XOR into A.
        state.aV = state.A & ~state.Q;
        state.av = state.Q | state.A;
        // bR = ad AND b is a shared subterm that feeds bI, bF, bU and aN below. It is later
        // rewritten from itself as ad AND NOT bR, which reduces to ad AND NOT b.
        state.bR = state.ad & state.b;
        state.bI = state.bR & state.al;
        state.bI ^= state.bL;
        state.bI &= ~state.V;
        state.bF ^= state.bR;
        state.as ^= state.bF;
        state.as |= state.V;
        state.bF = state.bR & ~state.N;
        state.bF ^= state.bU;
        state.bF |= state.al;
        state.bF ^= state.ce;
        // The bF chain goes into aH, is masked by F, combined with au and XORed into ag. The new
        // ag then immediately drives aH = Q AND NOT ag and au = A AND NOT ag, overwriting both
        // temporaries just consumed.
        state.aH ^= state.bF;
        state.aH |= state.F;
        state.aH ^= state.au;
        state.ag ^= state.aH;
        state.aH = state.Q & ~state.ag;
        state.au = state.A & ~state.ag;
        state.bF = state.N | state.bR;
        state.bF ^= state.aN;
        // bR AND NOT N, XORed with bR, reduces to bR AND N. With N=1 it gives 0^bR = bR; with N=0
        // it gives bR^bR = 0.
        state.aN = state.bR & ~state.N;
        state.aN ^= state.bR;
        state.bU = state.aN & ~state.al;
        state.bU ^= state.aL;
        state.bI ^= state.bU;
        state.bI |= state.F;
        state.bI ^= state.bq;
        // ai takes the bI chain. Almost every step from here to the XOR into cf combines the
        // updated ai with g, M and o.
        state.ai ^= state.bI;
        state.bI = state.g & state.ai;
        state.bq = state.g & ~state.ai;
        state.bq &= state.o;
        state.bq ^= state.ai;
        state.bh ^= state.ai;
        // aL and bU both take g AND (ai AND NOT M) and start out equal. They then diverge: aL is
        // later ORed with E, masked by w and sent to H, while bU is XORed with ai, masked by NOT o
        // and NOT E, and mixed with aF.
        state.bU = state.ai & ~state.M;
        state.aL = state.g & state.bU;
        state.bU = state.g & state.bU;
        state.bU ^= state.ai;
        state.cf ^= state.bU;
        state.bU &= ~state.o;
        state.bU ^= state.ai;
        state.bL = state.M & ~state.ai;
        state.bZ = state.g & state.bL;
        // bL XOR (g AND bL) reduces to bL AND NOT g. bL=1 with g=1 gives 1^1 = 0, bL=1 with g=0
        // gives 1^0 = 1, and bL=0 gives 0.
        state.bZ = state.bL ^ state.bZ;
        state.bZ &= ~state.o;
        state.bL = state.g & state.bL;
        state.bL = state.o & ~state.bL;
        state.bL ^= state.bh;
        // bh = M OR ai is read by bc, by bI and twice by the bC chain before it is replaced by M
        // AND ai. The replacement must wait until all of those reads are done.
        state.bh = state.M | state.ai;
        state.bc = state.g & ~state.bh;
        state.bI ^= state.bh;
        state.bI = state.o & ~state.bI;
        state.bC = state.bh & ~state.ai;
        state.bC = state.g & ~state.bC;
        state.bC ^= state.bh;
        state.bh = state.M & state.ai;
        // With bh now M AND ai, be = ai AND NOT bh reduces to ai AND NOT M. That value feeds bg
        // and ao, and be is then rewritten as (g AND NOT be) XOR bh and merged into aT.
        state.aT = state.bh ^ state.g;
        state.aT |= state.o;
        state.be = state.ai & ~state.bh;
        state.bg = state.g & ~state.be;
        state.ao = state.bg & state.o;
        state.bg |= state.o;
        state.bg ^= state.cd;
        state.be = state.g & ~state.be;
        state.be ^= state.bh;
        state.aT ^= state.be;
        // aO absorbs bh, is masked by o and then takes cd. Only afterwards is cd replaced by M XOR
        // ai, so the earlier cd reaches both bg and aO before it is lost.
        state.aO ^= state.bh;
        state.aO = state.o & state.aO;
        state.aO ^= state.cd;
        state.cd = state.M ^ state.ai;
        state.bG = state.g & ~state.cd;
        state.bG ^= state.bh;
        state.bI ^= state.bG;
        state.cd ^= state.g;
        state.ao ^= state.cd;
        // cb gathers aN, V, bf, F and bP and is then XORed into k. bf still holds the value from
        // before this call here, because bf is recomputed from j and b only further down.
        state.cb ^= state.aN;
        state.cb |= state.V;
        state.cb ^= state.bf;
        state.cb &= ~state.F;
        state.cb ^= state.bP;
        state.k ^= state.cb;
        // ad AND NOT (ad AND b) reduces to ad AND NOT b. The result is then ORed with N and mixed
        // with bY, and the mixed value feeds al through bY and as through bF.
        state.bR = state.ad & ~state.bR;
        state.bR |= state.N;
        state.bR ^= state.bY;
        state.bY = state.al & ~state.bR;
        state.bY ^= state.ce;
        state.am ^= state.bY;
        state.bR &= ~state.al;
        state.bR ^= state.bF;
        state.as ^= state.bR;
        state.as &= ~state.F;
        state.as ^= state.am;
        // After i absorbs as, several values are formed from i and G. as and bP are both i AND NOT
        // G; am, bY and cb are all i AND G; bR and bF are both am AND NOT y. They start out
        // identical because each copy is later modified along a different path.
        state.i ^= state.as;
        state.as = state.i & ~state.G;
        state.am = state.i & state.G;
        state.bR = state.am & ~state.y;
        state.bF = state.am & ~state.y;
        state.bY = state.i & state.G;
        // (i AND NOT G) XOR G reduces to i OR G. With G=1 it gives 0^1 = 1; with G=0 it gives i^0
        // = i.
        state.ce = state.i & ~state.G;
        state.ce ^= state.G;
        state.cb = state.i & state.G;
        state.bP = state.i & ~state.G;
        // bf = j AND NOT b is consumed twice: once through bw into bV and E, and again through ap
        // and bs into aR and O. It must stay unchanged until the second use, after which it is
        // recomputed from r and b.
        state.bf = state.j & ~state.b;
        state.bw ^= state.bf;
        state.bw &= ~state.al;
        state.bw ^= state.br;
        state.bV ^= state.bw;
        // E takes bV. The block that follows splits a and ac by the new E into many masks (aT, be,
        // bq, bV, br, aD, ci, ao), and later steps choose among these with ak.
        state.E ^= state.bV;
        state.aL |= state.E;
        state.aL ^= state.bq;
        state.bC |= state.E;
        state.bC ^= state.be;
        state.bZ |= state.E;
        state.bZ ^= state.aT;
        state.bN ^= state.E;
        // be = (a OR E) AND NOT E reduces to a AND NOT E, the same value aD gets below. br = a AND
        // E and ci = E AND NOT a are the other partitions of a by E.
        state.aT = state.a | state.E;
        state.be = state.aT & ~state.E;
        state.bq = state.ac & ~state.be;
        state.bq ^= state.a;
        state.bV = state.ac & ~state.aT;
        state.bV ^= state.aT;
        state.bw = state.ac & ~state.aT;
        state.br = state.a & state.E;
        state.aN = state.ac & state.br;
        state.aN ^= state.a;
        state.cd = state.ac & state.br;
        state.bG = state.ac & state.br;
        state.bG ^= state.E;
        state.aD = state.a & ~state.E;
        state.bw ^= state.aD;
        // bp, aJ, aS and ch are each taken as ac AND aD before aD itself is overwritten with that
        // same product. Each copy is then changed separately: aJ with E, ch with br, bp with ci,
        // and aS with ao.
        state.bp = state.ac & state.aD;
        state.az = state.aD ^ state.ac;
        state.aJ = state.ac & state.aD;
        state.aJ ^= state.E;
        state.aS = state.ac & state.aD;
        state.ch = state.ac & state.aD;
        state.ch ^= state.br;
        state.aD = state.ac & state.aD;
        state.bh &= ~state.E;
        state.bh ^= state.bc;
        state.bc = state.ac & state.E;
        state.bc ^= state.br;
        state.ci = state.E & ~state.a;
        state.bp ^= state.ci;
        state.ci = state.ac & state.ci;
        state.bI |= state.E;
        state.bI ^= state.bL;
        state.bL = state.ac & state.E;
        state.bL = state.a ^ state.bL;
        state.cf &= ~state.E;
        state.cf ^= state.aO;
        state.bg &= ~state.E;
        state.bg ^= state.ao;
        // ao is set to a XOR E only after its previous value has been folded into bg. The new
        // value feeds aO, ci and aS before ao is turned into (ac AND NOT ao) XOR a.
        state.ao = state.a ^ state.E;
        state.aO = state.ac & ~state.ao;
        state.ci ^= state.ao;
        state.aS ^= state.ao;
        state.ao = state.ac & ~state.ao;
        state.ao ^= state.a;
        state.bU &= ~state.E;
        state.bU ^= state.aF;
        state.ap ^= state.bf;
        state.bs ^= state.ap;
        // aR combines ap and bs, both of which already hold bf, is masked by H, mixed with n and
        // XORed into O. The four values after that form two pairs of copies, y AND NOT O and O OR
        // y, which are kept for separate later steps.
        state.aR ^= state.bs;
        state.aR = state.H & ~state.aR;
        state.aR ^= state.n;
        state.O ^= state.aR;
        state.aR = state.y & ~state.O;
        state.n = state.y & ~state.O;
        state.bs = state.O | state.y;
        state.ap = state.O | state.y;
        // (r OR b) XOR b reduces to r AND NOT b. r=1 with b=0 gives 1^0 = 1; b=1 gives 1^1 = 0
        // whatever r is.
        state.bf = state.r | state.b;
        state.bf ^= state.b;
        state.bf &= state.z;
        state.bf ^= state.ca;
        // aM is masked with NOT H using H from before its own update further down. It is then
        // combined with bS, which took ce at the start, and XORed into m.
        state.aM ^= state.bf;
        state.aM = state.H & ~state.aM;
        state.aM ^= state.bS;
        state.m ^= state.aM;
        state.ba &= ~state.c;
        state.ba ^= state.bJ;
        state.aC ^= state.ba;
        state.aC |= state.ae;
        state.aC ^= state.bu;
        // L takes the aC chain. The masks that follow are derived from L, many gated by aj or bA,
        // and are recombined further down into q, w, ak, aa, c, e and I.
        state.L ^= state.aC;
        state.aq &= state.L;
        state.aq ^= state.s;
        state.aq |= state.aj;
        state.s = state.L & state.ax;
        state.s ^= state.an;
        state.s |= state.bA;
        state.bK &= state.L;
        state.bK ^= state.aQ;
        state.aA = state.L & ~state.aA;
        state.aA ^= state.by;
        state.aw &= state.L;
        state.aw ^= state.ay;
        state.aw |= state.aj;
        state.ay = state.L & ~state.bo;
        state.ay ^= state.aB;
        state.s ^= state.ay;
        state.ax &= state.L;
        state.ax ^= state.bO;
        state.ax |= state.bA;
        state.bv &= state.L;
        state.bv ^= state.at;
        state.bv &= ~state.aj;
        state.aG = state.L & ~state.aG;
        state.aG ^= state.ar;
        state.aq ^= state.aG;
        state.q ^= state.aq;
        // Once q is updated, aq and related masks of i, G and q are built. aq is recycled in this
        // block (first G AND q, later q OR G), so each read of aq sees only the version assigned
        // most recently above it.
        state.aq = state.G & state.q;
        state.cb ^= state.aq;
        state.cb |= state.y;
        state.aG = state.G & ~state.aq;
        state.aG = state.i & ~state.aG;
        state.aG ^= state.aq;
        state.ar = state.i & state.aq;
        state.at = state.i & state.q;
        state.bO = state.at & ~state.y;
        state.bO ^= state.ce;
        state.at |= state.y;
        state.ay = state.G & ~state.q;
        state.ay ^= state.i;
        state.bF ^= state.ay;
        state.bF &= ~state.a;
        // aB = q AND NOT G starts a chain that is ORed with y, masked by NOT a and then selected
        // by ak before it reaches B. bY and bO both read aB before it is modified.
        state.aB = state.q & ~state.G;
        state.by = state.i & state.aB;
        state.by ^= state.aq;
        state.by |= state.y;
        state.by ^= state.aG;

        state.bY ^= state.aB;
        state.aG = state.bY & ~state.y;
        state.aG ^= state.as;
        state.aG &= ~state.a;
        state.aG ^= state.bO;
        state.bY = state.y & ~state.bY;
        state.bY ^= state.as;
        state.bY |= state.a;
        state.bO = state.aB & ~state.a;
        state.aB |= state.y;
        state.aq = state.q | state.G;
        state.aQ = state.aq ^ state.i;
        state.cb ^= state.aQ;
        state.aQ = state.aq & ~state.G;
        state.bP ^= state.aQ;
        state.an = state.bP | state.y;
        state.an ^= state.am;
        state.an &= ~state.a;
        state.bP |= state.y;
        state.bP ^= state.ay;
        state.bY ^= state.bP;
        state.bP = state.i & ~state.aq;
        state.bP ^= state.aq;
        state.bP = state.y & ~state.bP;
        state.bP ^= state.ce;
        state.bO ^= state.bP;
        // bP = q XOR G is read by ce, at, bR and ar. ce = (i AND bP) XOR aQ then enters aB, so aB
        // depends on both q OR G and q XOR G.
        state.bP = state.q ^ state.G;
        state.ce = state.i & state.bP;
        state.ce ^= state.aQ;
        state.aB ^= state.ce;
        state.aB &= ~state.a;
        state.aB ^= state.by;
        state.at ^= state.bP;
        state.bF ^= state.at;
        state.bR ^= state.bP;
        state.bR |= state.a;
        state.bR ^= state.cb;
        state.ar ^= state.bP;
        state.ar &= state.y;
        state.ar ^= state.as;
        state.an ^= state.ar;
        // bl, bo, bd and bn each mask a previous value with L and mix in another field. The bd
        // result reaches w, and w then gates bh, aL, bC and cf before they are XORed into D, H, Z
        // and ad.
        state.bl = state.L & state.bl;
        state.bl ^= state.bB;
        state.ax ^= state.bl;
        state.bo = state.L & ~state.bo;
        state.bo ^= state.bD;
        state.bo |= state.bA;
        state.bd = state.L & ~state.bd;
        state.bd ^= state.bk;
        state.bd &= ~state.aj;
        state.bd ^= state.aA;
        state.w ^= state.bd;
        state.bh = state.w & ~state.bh;
        state.bh ^= state.bg;
        state.D ^= state.bh;
        state.aL &= state.w;
        state.aL ^= state.bU;
        state.H ^= state.aL;
        state.bC = state.w & ~state.bC;
        state.bC ^= state.bI;
        state.Z ^= state.bC;
        state.cf = state.w & ~state.cf;
        state.cf ^= state.bZ;
        state.ad ^= state.cf;
        state.bn = state.L & ~state.bn;
        state.bn ^= state.bM;
        state.bo ^= state.bn;
        state.bn = state.ah & state.bo;
        state.bn ^= state.ax;
        // ak is set from (ah AND bo) XOR ax. From here on, ak acts as a selector: many earlier
        // masks are ANDed with ak or NOT ak before they reach l, F, j, B, P and aj.
        state.ak ^= state.bn;
        state.bn = state.ch & ~state.ak;
        state.bn = state.ao ^ state.bn;
        state.bn = state.M & ~state.bn;
        state.ao = state.bq & ~state.ak;
        state.ao ^= state.bG;
        state.aT &= ~state.ak;
        state.aT ^= state.aN;
        state.aT = state.M & ~state.aT;
        state.aJ &= ~state.ak;
        state.aJ ^= state.bq;
        state.aN = state.ak & ~state.bp;
        state.aN ^= state.br;
        state.bV &= ~state.ak;
        state.bV ^= state.E;
        state.aT ^= state.bV;
        state.aT |= state.U;
        state.bV = state.bq & ~state.ak;
        state.bV ^= state.ch;
        state.bV = state.M & state.bV;
        state.bL |= state.ak;
        state.bL ^= state.az;
        state.bV ^= state.bL;
        state.aT ^= state.bV;
        state.l ^= state.aT;
        state.an &= ~state.ak;
        state.an ^= state.bY;
        state.F ^= state.an;
        // F and ad are partitioned. aT and az both become F AND NOT ad; bL and bM both become ad
        // AND NOT F; bV is ad AND F; bG is F XOR ad. The duplicates exist because each name is
        // later updated differently once N is known.
        state.an = state.F | state.ad;
        state.aT = state.an & ~state.ad;
        state.bV = state.ad & state.F;
        state.bL = state.ad & ~state.bV;
        state.az = state.F & ~state.ad;
        state.bG = state.F ^ state.ad;
        state.bM = state.ad & ~state.F;
        state.aS &= ~state.ak;
        state.aS ^= state.be;
        state.be = state.ak | state.ci;
        state.be ^= state.bw;
        state.be = state.M & ~state.be;
        state.be ^= state.aJ;

        state.aG |= state.ak;
        state.aG ^= state.bF;
        state.aG ^= state.bA;
        state.bF = state.ak & ~state.a;
        state.bF = state.ch ^ state.bF;
        state.bF = state.M & state.bF;
        state.bF ^= state.aN;
        state.bF |= state.U;
        state.bF ^= state.be;
        state.j ^= state.bF;

        state.cd &= ~state.ak;
        state.cd ^= state.aD;
        state.cd = state.M & ~state.cd;
        state.cd ^= state.ao;
        state.bc |= state.ak;
        state.bc ^= state.bp;
        state.bn ^= state.bc;

        state.aB = state.ak & ~state.aB;
        state.aB ^= state.bY;
        state.B ^= state.aB;
        state.aB = state.a & ~state.ak;
        state.aB ^= state.bN;
        state.aB = state.M & ~state.aB;

        state.bO &= ~state.ak;
        state.bO ^= state.bR;
        state.P ^= state.bO;
        // All of bO, bR, bY, bp and ao are H AND P, and bN is H AND NOT P. bc = (H AND NOT P) XOR
        // P reduces to H OR P: P=1 gives 0^1 = 1, and P=0 gives H.
        state.bO = state.H & state.P;

        state.bR = state.H & state.P;
        state.bN = state.H & ~state.P;
        state.bY = state.H & state.P;
        state.bc = state.H & ~state.P;
        state.bc ^= state.P;
        state.bp = state.H & state.P;
        state.ao = state.H & state.P;

        state.bq |= state.ak;
        state.bq ^= state.aO;
        state.aB ^= state.bq;
        state.aB &= ~state.U;
        state.aB ^= state.cd;
        // aj takes the aB chain, and aB is immediately reused as aj XOR F. Both operands have to
        // be the updated values, since F already took an above.
        state.aj ^= state.aB;
        state.aB = state.aj ^ state.F;

        state.br |= state.ak;
        state.br ^= state.ci;
        state.br = state.M & ~state.br;
        state.br ^= state.aS;
        state.br |= state.U;

        // br collects bn, the ak-masked terms and ah. It later serves as a mask throughout the
        // block that is driven by R.
        state.br ^= state.bn;
        state.br ^= state.ah;
        state.bo |= state.ah;
        state.bo ^= state.ax;
        state.aa ^= state.bo;

        // aa is combined with C, K and S into a family of masks. Each is gated by g and often by
        // ai, and the results end up in d, f, x and r.
        state.bo = state.C | state.aa;
        state.bo = state.K & ~state.bo;
        state.bo ^= state.aa;
        // ax = aa AND NOT C, so bn = aa AND NOT ax reduces to aa AND C. aa=1 with C=1 gives 1 AND
        // NOT 0 = 1; aa=1 with C=0 gives 1 AND NOT 1 = 0.
        state.ax = state.aa & ~state.C;
        state.bn = state.aa & ~state.ax;
        state.aS = state.S | state.bn;
        state.ci = state.K & state.ax;
        state.ci ^= state.ax;

        state.bW ^= state.ax;
        state.bW &= ~state.S;
        state.bW ^= state.bt;
        state.bW = state.g & state.bW;
        state.cd = state.K & state.ax;
        state.bz ^= state.ax;
        state.bW ^= state.bz;
        state.bW = state.bW & ~state.ai;

        state.bz = state.K & ~state.aa;
        state.aY ^= state.aa;
        state.aY &= ~state.S;
        state.aY ^= state.aa;
        state.aY = state.g & state.aY;
        state.aY ^= state.bo;
        state.aY = state.ai | state.aY;

        state.bo = state.aa & ~state.S;
        state.bo = state.ci ^ state.bo;
        state.bo = state.g & state.bo;
        state.bo ^= state.bi;
        state.bo = state.ai | state.bo;

        // bi = C AND NOT aa is read for bq, cd and aO before it is rewritten as K AND bi, so those
        // three reads see the unmasked value.
        state.bi = state.C & ~state.aa;
        state.bq = state.K & ~state.bi;
        state.bq ^= state.aa;
        state.bq = state.S | state.bq;
        state.bq ^= state.cd;
        state.bq = state.g & state.bq;

        state.cd = state.K & ~state.bi;
        state.cd &= ~state.S;
        state.aO = state.bi & ~state.S;
        state.bi = state.K & state.bi;
        state.bi = state.C ^ state.bi;
        state.bi &= state.S;
        state.bi = state.g & ~state.bi;
        state.aD = state.C & state.aa;
        state.bF = state.K & state.aD;
        state.bF = state.aa ^ state.bF;
        state.bF &= ~state.S;
        state.bF ^= state.ci;
        state.bF = state.g & ~state.bF;

        state.aD = state.aD ^ state.K;
        state.aD &= state.S;
        state.aD = state.bt ^ state.aD;
        state.aD = state.g & state.aD;

        // bt = C XOR aa and aS = bt XOR K are shared by ci, bi and bn. ci = aS XOR S then reaches
        // d through bi and aY.
        state.bt = state.C ^ state.aa;
        state.ci = state.K & ~state.bt;
        state.ci ^= state.bn;
        state.aS = state.ci ^ state.aS;
        state.aD ^= state.aS;
        state.aS = state.bt ^ state.K;
        state.ci = state.aS ^ state.S;
        state.bi = state.ci ^ state.bi;
        state.aY = state.bi ^ state.aY;
        state.d ^= state.aY;

        state.bc &= ~state.d;
        // bc is masked with NOT d right after d changes, and aY is reused as d AND H. Both depend
        // on the updated d.
        state.aY = state.d & state.H;
        state.bz = state.bt ^ state.bz;
        state.cd = state.bz ^ state.cd;
        state.bF = state.cd ^ state.bF;

        state.bo = state.bF ^ state.bo;
        state.f ^= state.bo;
        // f and Z are viewed three ways: bo = f XOR Z, cd = (f OR Z) AND NOT Z, which reduces to f
        // AND NOT Z (the same value as bz), and ci = Z AND NOT (Z AND f), which reduces to Z AND
        // NOT f. These feed the R-gated block below.
        state.bo = state.f ^ state.Z;

        state.bF = state.f | state.Z;

        state.cd = state.bF & ~state.Z;

        state.bz = state.f & ~state.Z;
        state.bi = state.Z & state.f;
        state.ci = state.Z & ~state.bi;

        state.bn = state.K & state.bt;
        state.bn = state.ax ^ state.bn;
        state.aO = state.bn ^ state.aO;
        state.bn = state.g & state.aO;
        state.bn = state.aO ^ state.bn;
        state.bn = state.ai | state.bn;
        state.bn = state.aD ^ state.bn;
        // x takes bn, and aB is masked with NOT x straight away. After that, x is read again only
        // in the block built around N and aj further down.
        state.x ^= state.bn;

        state.aB &= ~state.x;
        state.bn = state.K & ~state.bt;
        state.bn ^= state.bt;
        state.bn = state.S | state.bn;
        state.bn = state.aS ^ state.bn;
        state.bq = state.bn ^ state.bq;

        state.bW = state.bq ^ state.bW;
        state.r ^= state.bW;
        state.bx = state.L & ~state.bx;
        state.bx ^= state.aE;
        state.bv ^= state.bx;
        state.e ^= state.bv;
        // bT is ORed with the new e, mixed with bX and masked by m. bX is replaced by A AND e
        // right after, so the XOR must use the earlier bX.
        state.bT |= state.e;

        state.bT ^= state.bX;
        state.bT = state.m & ~state.bT;
        // bX = A AND e makes bv = e AND NOT bX reduce to e AND NOT A. Combined with Q and ag,
        // these produce bq, bn, aD, aV, aE and bW.
        state.bX = state.A & state.e;
        state.bv = state.e & ~state.bX;
        state.bx = state.Q | state.bv;
        state.bx ^= state.bX;
        state.aE = state.ag | state.bx;
        state.bW = state.ag | state.bv;

        state.av ^= state.bv;
        state.bv ^= state.Q;
        state.bq = state.Q | state.bX;
        state.bq = state.e ^ state.bq;
        state.aV ^= state.bX;
        state.aV |= state.ag;
        state.aV = state.bq ^ state.aV;

        state.bq = state.Q | state.bX;
        state.bq ^= state.bX;
        state.bq |= state.ag;
        state.bn = state.Q | state.bX;

        // aS, aX, cc, aZ, bE, aU and aW each mix an earlier value with e and then with m or
        // another field. These chains end in al, ab, J and X.
        state.aS = state.aX & state.e;
        state.aS = state.cc ^ state.aS;
        state.aS = state.m & ~state.aS;

        state.bt = state.e & ~state.Q;
        state.aD = state.ag | state.bt;
        state.aD = state.bv ^ state.aD;
        state.aX &= ~state.e;
        state.aX = state.bH ^ state.aX;

        state.bT = state.aX ^ state.bT;
        state.cc |= state.e;
        state.cc = state.bm ^ state.cc;
        state.bm = state.A & ~state.e;
        state.aZ |= state.e;
        state.aZ = state.bQ ^ state.aZ;
        state.aS = state.aZ ^ state.aS;
        state.bE &= state.e;
        state.bE = state.bH ^ state.bE;
        // bH = A XOR e replaces the bH that aX and bE read above. From this point on, bH holds the
        // new XOR value.
        state.bH = state.A ^ state.e;
        state.bn = state.bH ^ state.bn;
        state.bn &= ~state.ag;
        state.aZ = state.bH & ~state.Q;
        state.aX = state.Q | state.bH;
        state.aX = state.bm ^ state.aX;
        state.au ^= state.aX;
        state.aX = state.bH & ~state.Q;
        state.aX = state.A ^ state.aX;
        state.aU &= ~state.e;
        state.aU = state.bQ ^ state.aU;
        state.aU &= state.m;
        state.aU = state.cc ^ state.aU;
        // cc = bT XOR (ag AND NOT aU) goes to al. aU is then rewritten as bT XOR (aU AND NOT ag)
        // and goes to ab, so the same two operands are split by ag.
        state.cc = state.ag & ~state.aU;
        state.cc = state.bT ^ state.cc;

        state.al ^= state.cc;
        state.aU &= ~state.ag;
        state.aU = state.bT ^ state.aU;
        state.ab ^= state.aU;
        // aU, bT and cc all start as ab OR D. cc XOR D then reduces cc to ab AND NOT D (ab=1 with
        // D=1 gives 1^1 = 0), and bQ is D XOR ab.
        state.aU = state.ab | state.D;
        state.bT = state.ab | state.D;
        state.cc = state.ab | state.D;
        state.cc ^= state.D;
        state.bQ = state.D ^ state.ab;
        state.aW &= ~state.e;
        state.aW = state.cg ^ state.aW;
        state.aW &= state.m;
        state.aW = state.bE ^ state.aW;
        state.bE = state.ag | state.aW;
        state.bE = state.aS ^ state.bE;
        state.J ^= state.bE;
        // J and d are split: bE = d AND NOT J; cg = d AND NOT bE, which reduces to d AND J; bm = J
        // AND d; bv = J AND NOT d; aN = J XOR d; ch = J OR d. Several of these are further masked
        // with l.
        state.bE = state.d & ~state.J;
        state.cg = state.d & ~state.bE;
        state.bm = state.J & state.d;
        state.bv = state.J & ~state.d;
        state.aO = state.d | state.bv;
        state.ax = state.bv & state.l;
        state.be = state.bv & state.l;
        state.aN = state.J ^ state.d;
        state.ch = state.J | state.d;
        state.aJ = state.l & ~state.ch;
        state.bw = state.l & ~state.ch;
        state.cf = state.ch & state.l;
        state.aW &= state.ag;
        state.aW = state.aS ^ state.aW;
        state.X ^= state.aW;
        // aW is recomputed repeatedly from e, A, Q, bX and ag. Each recomputation comes right
        // after the previous value was consumed by bq, aE or the final aW expression.
        state.aW = state.e & ~state.Q;

        state.aW = state.bH ^ state.aW;
        state.bq ^= state.aW;
        state.aW = state.e & ~state.A;
        state.aS = state.aW & ~state.Q;
        state.aS = state.bX ^ state.aS;
        state.bZ = state.aW & ~state.Q;
        state.bZ = state.aW ^ state.bZ;
        state.bn = state.bZ ^ state.bn;
        state.aW &= ~state.Q;
        state.aW = state.bH ^ state.aW;
        state.aE ^= state.aW;
        state.aW = state.e & ~state.Q;
        state.aW = state.bX ^ state.aW;
        state.aW &= ~state.ag;
        state.bX = state.e | state.A;
        state.aW = state.bX ^ state.aW;
        // With bX = e OR A, bH = bX XOR (bX AND NOT Q) reduces to bX AND Q. Likewise bt = bX XOR
        // (Q OR bX) reduces to Q AND NOT bX.
        state.bH = state.bX & ~state.Q;
        state.bH = state.bX ^ state.bH;
        state.bH = state.ag & state.bH;
        state.bH = state.bt ^ state.bH;

        state.bt = state.Q | state.bX;
        state.bt = state.bX ^ state.bt;
        state.bZ = state.ag | state.bt;
        state.bZ = state.bx ^ state.bZ;

        state.bW ^= state.bt;
        state.bx = state.bt & state.ag;

        state.bC = state.bX & ~state.e;
        state.aH ^= state.bC;
        state.bx ^= state.bC;
        state.bC = state.ag | state.bC;
        state.bC ^= state.bt;

        state.aZ = state.bX ^ state.aZ;
        state.aZ = state.ag | state.aZ;
        state.aZ = state.av ^ state.aZ;
        // c takes aw after aw absorbs aP. The next block derives masks of c with O, y, G, A and k,
        // and later I-driven steps share them.
        state.aP = state.L & ~state.aP;
        state.aP = state.aK ^ state.aP;
        state.aw = state.aP ^ state.aw;
        state.c ^= state.aw;
        state.aw = state.A & ~state.c;
        state.aw = state.c ^ state.aw;
        state.aP = state.c & ~state.O;
        state.aK = state.c ^ state.O;
        state.av = state.c & ~state.y;
        state.bX = state.av & ~state.O;

        state.bs ^= state.av;
        state.bs = state.G & ~state.bs;
        state.av = state.c & ~state.k;
        state.bt = state.O | state.c;
        state.bI = state.y & state.c;
        state.aL = state.bI & ~state.O;
        state.bX ^= state.bI;
        state.bX = state.G | state.bX;
        state.bt ^= state.bI;
        state.bt ^= state.G;
        state.bU = state.c & ~state.bI;
        state.bh = state.O | state.bU;
        state.bg = state.bh & ~state.G;
        state.bh |= state.G;
        state.aP ^= state.bU;
        state.bd = state.bI & ~state.G;
        state.aA = state.c & ~state.G;
        state.bk = state.y & ~state.c;
        state.bl = state.bk & ~state.O;
        state.bB = state.bk & ~state.O;
        state.bB = state.c ^ state.bB;
        state.bB &= state.G;
        state.bB = state.bU ^ state.bB;
        state.aR = state.bk ^ state.aR;
        state.aR &= ~state.G;
        // bk starts as y OR c and is read by bl before being widened to O OR bk. Moving the
        // widening earlier would change both bl and aA.
        state.bk = state.y | state.c;
        state.bl = state.bk ^ state.bl;
        state.aA = state.bl ^ state.aA;
        state.bl = state.O | state.bk;
        state.bl = state.bI ^ state.bl;
        state.bl |= state.G;
        state.bl = state.bk ^ state.bl;
        state.bk = state.O | state.bk;

        state.bs = state.bk ^ state.bs;
        state.bd = state.bk ^ state.bd;
        state.bk |= state.G;
        state.bI = state.c & ~state.O;
        state.ar = state.bI & ~state.G;
        state.ar = state.aK ^ state.ar;
        state.aK = state.y ^ state.c;
        state.as = state.O | state.aK;
        state.as |= state.G;
        state.bP = state.O | state.aK;
        state.bP = state.c ^ state.bP;
        state.as = state.bP ^ state.as;
        state.n = state.aK ^ state.n;
        state.bk = state.n ^ state.bk;
        state.n = state.aK & ~state.O;
        state.n = state.G & state.n;
        state.n = state.bI ^ state.n;
        state.ap = state.aK ^ state.ap;
        state.aR = state.ap ^ state.aR;
        state.aL = state.aK ^ state.aL;
        state.bX = state.aL ^ state.bX;
        // aK = aK XOR O overwrites aK only after as, bP, n, ap, aL and aR have read the y XOR c
        // value it held.
        state.aK = state.aK ^ state.O;
        state.bg = state.aK ^ state.bg;
        state.bj &= ~state.L;
        state.bj = state.bD ^ state.bj;
        state.bA = state.bj & ~state.bA;
        state.bA = state.bK ^ state.bA;
        state.bK = state.ah & state.bA;
        state.bK = state.s ^ state.bK;
        state.I ^= state.bK;
        state.aZ = state.I | state.aZ;
        state.aZ = state.aH ^ state.aZ;
        state.bC &= ~state.I;
        state.bC = state.bx ^ state.bC;
        state.bC = state.Y & ~state.bC;
        // bD = (I OR c) AND NOT c reduces to I AND NOT c. aK, aL and bD are all A AND NOT bD
        // before they diverge.
        state.bx = state.A & state.I;
        state.aH = state.bx & ~state.k;
        state.bK = state.I | state.c;
        state.bj = state.bK | state.k;
        state.bD = state.bK & ~state.c;
        state.aK = state.A & ~state.bD;
        state.aL = state.A & ~state.bD;
        state.bD = state.A & ~state.bD;
        state.bD = state.c ^ state.bD;
        state.bD &= ~state.k;
        state.ap = state.A & ~state.bK;
        state.ap = state.k | state.ap;
        state.bI = state.c & state.I;
        state.aL = state.bI ^ state.aL;
        state.bP = state.aL & ~state.k;
        state.cb = state.c & ~state.bI;
        state.at = state.A & state.bI;
        state.at = state.bI ^ state.at;
        state.bj = state.at ^ state.bj;
        state.bW &= ~state.I;
        state.bW = state.aD ^ state.bW;
        state.bW = state.Y & ~state.bW;
        state.bW = state.aZ ^ state.bW;
        // V takes bW, and bW is immediately reused as V AND an. At this point an still holds F OR
        // ad, not the an rebuilt after N further down.
        state.V ^= state.bW;
        state.bW = state.V & state.an;
        state.aX &= ~state.I;
        state.aX = state.bH ^ state.aX;
        state.aX = state.Y & ~state.aX;
        state.bH = state.I & ~state.c;
        state.aZ = state.A & state.bH;
        state.aZ = state.bI ^ state.aZ;
        state.aH = state.aZ ^ state.aH;
        state.aH = state.aI & state.aH;
        state.aH = state.bj ^ state.aH;
        state.aH &= ~state.bb;
        state.aZ = state.aI & state.aZ;
        state.bj = state.A & state.bH;

        state.bj = state.bK ^ state.bj;
        state.bj |= state.k;
        state.bj = state.aw ^ state.bj;
        state.bj = state.aI & ~state.bj;
        state.aS = state.I | state.aS;
        state.aS = state.bq ^ state.aS;
        state.aX = state.aS ^ state.aX;
        // v takes aX. aS and aX then both become D AND NOT (f XOR v), and bq = (v AND NOT f) XOR f
        // reduces to f OR v.
        state.v ^= state.aX;
        state.aX = state.f ^ state.v;
        state.aS = state.D & ~state.aX;
        state.aX = state.D & ~state.aX;
        state.bq = state.v & ~state.f;
        state.bq = state.f ^ state.bq;
        state.aw = state.A & ~state.I;
        state.aw = state.bI ^ state.aw;
        state.bP = state.aw ^ state.bP;
        state.bP = state.aI & ~state.bP;
        state.aw = state.A & ~state.I;

        state.aw = state.c ^ state.aw;
        state.aw &= ~state.k;
        state.aw = state.aL ^ state.aw;
        state.aw = state.aI & state.aw;
        state.aL = state.c & ~state.I;
        state.bI = state.A & state.aL;
        state.bI = state.I ^ state.bI;
        state.bI |= state.k;
        state.bK = state.aL ^ state.A;
        state.aD = state.k & state.bK;
        state.aD = state.bx ^ state.aD;
        state.aD = state.aI & state.aD;
        state.bx = state.bK & ~state.k;
        state.av = state.bK ^ state.av;
        state.aw = state.av ^ state.aw;

        state.aw &= ~state.bb;
        state.aL = state.A & state.aL;
        state.bI = state.aL ^ state.bI;
        state.bI = state.aI & state.bI;
        state.aL = state.I ^ state.c;
        state.av = state.A & ~state.aL;
        state.av = state.bH ^ state.av;
        state.av = state.k & state.av;
        state.av = state.at ^ state.av;
        state.av = state.aI & ~state.av;
        state.bx = state.aL ^ state.bx;
        state.aD = state.bx ^ state.aD;
        state.aD |= state.bb;
        state.bx = state.aL ^ state.k;
        state.bP = state.bx ^ state.bP;
        state.aw = state.bP ^ state.aw;
        // N takes aw, and the long block after it recombines N with F, V, al, aj, ad, x and an.
        // Temporaries such as bP, bx, at, aq, am, bL, aC and bG are overwritten several times, so
        // each read must stay after the assignment it relies on.
        state.N ^= state.aw;
        state.aw = state.N | state.F;
        state.aw &= ~state.V;
        state.bP = state.F & ~state.N;
        state.bW = state.bP ^ state.bW;
        state.bW = state.al & ~state.bW;
        state.bP = state.N | state.F;
        state.bP = state.an ^ state.bP;
        state.bx = state.bP & state.V;
        state.bP = state.bP & state.V;
        state.at = state.N | state.F;
        state.at = state.bV ^ state.at;
        state.bH = state.V & ~state.at;
        state.bG = state.N | state.bG;
        state.bG = state.F ^ state.bG;
        // by = aj XOR (aj AND NOT N) reduces to aj AND N, while aq = aj XOR (N OR aj) reduces to N
        // AND NOT aj. ay and aq then both take aq AND F.
        state.by = state.aj & ~state.N;
        state.by = state.aj ^ state.by;
        state.ce = state.by & ~state.F;
        state.aQ = state.by & ~state.x;
        state.aq = state.an & ~state.N;
        state.aq = state.aT ^ state.aq;
        state.bP = state.aq ^ state.bP;
        state.bP = state.al & ~state.bP;
        state.aq = state.N | state.aj;
        state.aq = state.aj ^ state.aq;
        state.ay = state.aq & state.F;
        state.aq = state.aq & state.F;
        state.am = state.N | state.bL;
        state.aC = state.V | state.am;
        state.aC = state.at ^ state.aC;
        state.bW = state.aC ^ state.bW;
        state.bx = state.am ^ state.bx;
        state.bx = state.al & ~state.bx;
        state.bL = state.N | state.bL;
        state.bL = state.an ^ state.bL;
        state.bH = state.bL ^ state.bH;
        state.am = state.F & ~state.N;
        state.am = state.bM ^ state.am;
        state.am &= ~state.V;
        state.am = state.bL ^ state.am;
        state.am = state.al & state.am;
        state.aC = state.az & ~state.N;
        state.aC = state.ad ^ state.aC;
        state.aw = state.aC ^ state.aw;
        state.bP = state.aw ^ state.bP;
        state.aw = state.az & ~state.N;
        state.at = state.N | state.aj;
        state.at = state.F & ~state.at;
        state.at = state.x | state.at;
        state.bu = state.N | state.an;
        state.ae = state.N | state.aT;
        state.ae = state.bV ^ state.ae;
        state.ae = state.V & ~state.ae;
        state.ae = state.bu ^ state.ae;
        state.am = state.ae ^ state.am;
        // an XOR N is masked with V and combined with ae = (N OR aT) XOR aT, which reduces to N
        // AND NOT aT. The result is masked by al and later mixed with bG.
        state.an = state.an ^ state.N;
        state.an = state.an & state.V;
        state.ae = state.N | state.aT;
        state.ae = state.aT ^ state.ae;
        state.an = state.ae ^ state.an;
        state.an = state.al & state.an;
        state.bu = state.ae & ~state.V;
        state.bu = state.bL ^ state.bu;
        state.bx = state.bu ^ state.bx;
        state.az = state.az & ~state.N;
        state.az = state.bV ^ state.az;
        state.bV = state.V & ~state.az;
        state.bV = state.bG ^ state.bV;
        state.bG = state.N | state.ad;
        state.bG = state.V & ~state.bG;
        state.bG = state.aC ^ state.bG;
        state.an = state.bG ^ state.an;
        state.bG = state.N | state.aj;
        state.aC = state.V & ~state.N;
        state.aC = state.aw ^ state.aC;
        state.aC = state.al & ~state.aC;
        state.aC = state.bV ^ state.aC;
        state.bV = state.aj ^ state.N;
        state.ce = state.bV ^ state.ce;
        state.ce = state.x | state.ce;
        state.aT = state.aT ^ state.N;
        state.aT = state.aT & state.V;
        state.aT = state.ae ^ state.aT;
        state.aT = state.al & ~state.aT;
        state.aT = state.bH ^ state.aT;
        state.bH = state.bM ^ state.N;
        state.bH = state.V & ~state.bH;
        state.bH = state.az ^ state.bH;
        state.bH = state.al & state.bH;
        state.bM = state.bM & ~state.N;
        state.bM = state.F ^ state.bM;
        state.bM = state.V & ~state.bM;
        state.bH = state.bM ^ state.bH;
        state.bM = state.aj & ~state.N;
        state.bM = state.F | state.bM;
        state.bM = state.bV ^ state.bM;
        state.bM = state.x | state.bM;
        state.aK = state.aL ^ state.aK;
        state.ap = state.aK ^ state.ap;
        state.bj = state.ap ^ state.bj;
        state.ap = state.k & state.aL;
        state.ap = state.bK ^ state.ap;
        state.bI = state.ap ^ state.bI;
        state.aD = state.bI ^ state.aD;
        state.R ^= state.aD;
        // From here to the XOR into U, the steps are gated by R, br, J and B. The f and Z views
        // (bF, cd, bi, bz, ci, bo) are masked with NOT R or with br, then with J and B.
        state.aD = state.bF & ~state.R;
        state.bI = state.bF & ~state.R;
        state.bI = state.cd ^ state.bI;
        state.ap = state.br & state.bI;
        state.bK = state.bi & ~state.R;
        state.bK = state.br & state.bK;
        state.aK = state.bz & ~state.R;
        state.aK = state.ci ^ state.aK;
        state.aK = state.J & ~state.aK;
        // az, ae, aw, bu, ba and bz are each recomputed several times from R and f. For example,
        // ci = f XOR (f AND NOT R) reduces to f AND R: with R=0 it gives f^f = 0, and with R=1 it
        // gives f^0 = f.
        state.az = state.R | state.f;
        state.az = state.Z ^ state.az;
        state.az = state.br & state.az;
        state.ae = state.f & ~state.R;
        state.ae = state.Z ^ state.ae;
        state.aw = state.f & ~state.R;
        state.aw = state.bF ^ state.aw;
        state.aw = state.br & state.aw;
        state.bu = state.f & ~state.R;
        state.bu = state.cd ^ state.bu;
        state.aw = state.bu ^ state.aw;
        state.aw = state.J & ~state.aw;
        state.bu = state.R | state.bi;
        state.bL = state.br & ~state.bu;
        state.ba = state.bz ^ state.R;
        state.bK = state.ba ^ state.bK;
        state.ba = state.bF & ~state.R;
        state.ba = state.f ^ state.ba;
        state.ba |= state.br;
        state.ba = state.ae ^ state.ba;
        state.bJ = state.bo ^ state.R;
        state.bJ = state.br & state.bJ;
        state.bJ = state.aD ^ state.bJ;
        state.bJ = state.J & ~state.bJ;
        state.bJ = state.ba ^ state.bJ;
        state.ba = state.R | state.bo;
        state.ba = state.br & state.ba;
        state.ba = state.bI ^ state.ba;
        state.aK = state.ba ^ state.aK;
        state.ba = state.f & ~state.R;
        state.ba = state.bo ^ state.ba;
        state.ba = state.br & ~state.ba;
        state.bz = state.bz & ~state.R;
        state.bz = state.bF ^ state.bz;
        state.bF = state.R | state.f;
        state.bF = state.bi ^ state.bF;
        state.bF |= state.br;
        state.bF = state.bu ^ state.bF;
        state.bF = state.J & state.bF;
        state.bF = state.bK ^ state.bF;
        state.bF = state.B & ~state.bF;
        state.cd = state.R | state.cd;
        state.cd = state.bi ^ state.cd;
        state.ap = state.cd ^ state.ap;
        state.cd = state.ci ^ state.R;
        state.bK = state.br & state.cd;
        state.bK = state.ae ^ state.bK;
        state.ae = state.cd ^ state.br;
        state.aw = state.ae ^ state.aw;
        state.bF = state.aw ^ state.bF;
        state.bF = state.bF ^ state.aI;
        state.cd = state.br & ~state.cd;
        state.cd = state.bz ^ state.cd;
        state.cd = state.J & state.cd;
        state.cd = state.ci ^ state.cd;
        state.cd = state.B & ~state.cd;
        state.ci = state.f & ~state.R;
        state.ci = state.f ^ state.ci;
        state.ba = state.ci ^ state.ba;
        state.ba = state.J & ~state.ba;
        state.ba = state.ap ^ state.ba;
        state.cd = state.ba ^ state.cd;
        // U takes the cd chain. cd is then rebuilt as bi XOR (R OR Z) to feed az, which after
        // masking by J and B and mixing with bJ is XORed into g.
        state.U ^= state.cd;
        state.cd = state.R | state.Z;
        state.cd = state.bi ^ state.cd;
        state.az = state.cd ^ state.az;
        state.az = state.J & ~state.az;
        state.az = state.bK ^ state.az;
        state.az = state.az & state.B;
        state.az = state.bJ ^ state.az;
        // g is read throughout the method, and every one of those earlier reads saw the value from
        // before this update.
        state.g = state.az ^ state.g;
        state.az = state.R | state.f;
        state.bL = state.az ^ state.bL;
        state.bo = state.bo & ~state.R;
        state.bo = state.J & state.bo;
        state.bo = state.bL ^ state.bo;
        state.bo = state.B & state.bo;
        state.bo = state.aK ^ state.bo;
        // u takes bo, which is built from bL, J and B. bo still holds f XOR Z when it is masked
        // with NOT R, so that term contributes only at bit positions where R is 0.
        state.u ^= state.bo;
        // aL still holds I XOR c, so A AND aL combined with cb gives the last aZ term. That term
        // is ORed with bb, mixed with bj and XORed into T.
        state.aL = state.A & state.aL;
        state.aL = state.cb ^ state.aL;
        state.aZ = state.aL ^ state.aZ;
        state.aZ = state.bb | state.aZ;
        state.aZ = state.bj ^ state.aZ;
        state.T ^= state.aZ;
        // bj = D XOR (ab OR T OR D) reduces to (ab OR T) AND NOT D. aL = T XOR (ab OR T) reduces
        // to ab AND NOT T, and cb is T AND NOT ab. These last results stay in the state when the
        // method returns.
        state.aZ = state.T | state.D;
        state.bj = state.ab | state.aZ;
        state.bj = state.D ^ state.bj;
        state.aL = state.ab | state.T;
        state.aL = state.T ^ state.aL;
        state.cb = state.T & ~state.ab;
    }
}
