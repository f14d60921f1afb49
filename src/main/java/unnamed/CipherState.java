/*
 * A package-private holder with no methods, only int fields that start at 0 in each new instance.
 * Code that uses it reads and writes the fields directly. Values therefore persist on an instance
 * from one call to the next, so two transforms that share an instance see each other's writes.
 * Nothing here synchronizes access, so one instance belongs to one thread at a time. Arithmetic on
 * the fields wraps on overflow, as Java int arithmetic does.
 */
package unnamed;

/**
 * The shared registers of the bitsliced rounds (BitsliceSboxRound, CipherBlockTransform, SliceRound):
 * each transform reads and overwrites these fields in place.
 */
final class CipherState {

    /**
     * The numbered names are not a complete run: wire7, wire15, wire19, wire48 and wire57 are not
     * declared, for example. A transform that refers to one of them will not compile until it is
     * declared here. Every name must stay unique within the class.
     */
    int A, B, D, E, F, G, H, I, J, K, L, M,
        N, O, P, Q, R, S, T, U, V, W, Y, Z,
        a, aA, aB, aC, aD, aE, aF, aH, aI, aJ, aK, aL,
        aM, aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX,
        aY, aZ, aa, ab, ac, ad, ae, af, ag, ah, ai, aj,
        ak, al, am, an, ao, ap, aq, ar, as, at, au, av,
        aw, ax, ay, az, b, bA, bB, bC, bD, bE, bG, bH,
        bI, bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT,
        bU, bV, bW, bX, bY, bZ, ba, bb, bc, bd, be, bf,
        bg, bh, bi, bj, bk, bl, bm, bn, bo, bp, bq, br,
        bs, bu, bv, bw, bx, by, bz, c, cA, cB, cC, cD,
        cE, cF, cG, ca, cb, cc, cd, ce, cf, cg, ch, ci,
        cj, ck, cl, cm, cn, co, cp, cq, cr, cs, ct, cu,
        cv, cw, cx, cy, cz, d, e, g, h, i, j, k,
        l, m, n, o, p, q, r, s, t, v, w, wire0,
        wire1, wire10, wire100, wire101, wire102, wire103, wire104, wire105, wire106, wire107, wire108, wire109,
        wire11, wire110, wire111, wire112, wire113, wire114, wire115, wire116, wire117, wire118, wire119, wire12,
        wire120, wire121, wire122, wire123, wire124, wire125, wire126, wire127, wire128, wire129, wire13, wire130,
        wire131, wire132, wire133, wire134, wire135, wire136, wire137, wire138, wire139, wire14, wire140, wire141,
        wire142, wire143, wire144, wire145, wire146, wire147, wire148, wire149, wire150, wire151, wire152, wire153,
        wire154, wire155, wire156, wire157, wire158, wire159, wire16, wire160, wire161, wire162, wire163, wire164,
        wire17, wire18, wire2, wire20, wire21, wire22, wire23, wire24, wire25, wire26, wire27, wire28,
        wire29, wire3, wire30, wire31, wire32, wire33, wire34, wire35, wire36, wire37, wire38, wire39,
        wire4, wire40, wire41, wire42, wire43, wire44, wire45, wire46, wire47, wire49, wire5, wire50,
        wire51, wire52, wire53, wire54, wire55, wire56, wire58, wire59, wire6, wire60, wire61, wire62,
        wire63, wire64, wire65, wire66, wire67, wire68, wire69, wire70, wire71, wire72, wire73, wire74,
        wire75, wire76, wire77, wire78, wire79, wire8, wire80, wire81, wire82, wire83, wire84, wire85,
        wire86, wire87, wire88, wire89, wire9, wire90, wire91, wire92, wire93, wire94, wire95, wire96,
        wire97, wire98, wire99, x, x0, x1, x10, x100, x101, x102, x103, x104,
        x105, x106, x107, x108, x11, x110, x111, x112, x113, x114, x115, x116,
        x117, x118, x119, x120, x121, x122, x123, x124, x125, x126, x127, x128,
        x129, x13, x130, x131, x132, x133, x134, x135, x136, x137, x138, x139,
        x14, x140, x141, x142, x143, x144, x145, x146, x147, x149, x15, x150,
        x151, x152, x153, x154, x155, x157, x158, x159, x16, x160, x161, x162,
        x163, x164, x17, x18, x19, x2, x20, x21, x22, x23, x24, x25,
        x26, x27, x28, x29, x3, x31, x32, x33, x34, x35, x36, x37,
        x38, x39, x4, x40, x41, x42, x44, x45, x47, x48, x49, x5,
        x50, x52, x53, x54, x56, x57, x58, x59, x6, x60, x61, x62,
        x63, x64, x65, x66, x67, x68, x69, x7, x70, x71, x72, x73,
        x74, x75, x76, x77, x78, x79, x8, x80, x81, x82, x84, x85,
        x86, x87, x88, x89, x9, x91, x92, x93, x94, x95, x96, x97,
        x98, x99, y, z;
}
