#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: the ids of libp/camera/res/R.java for those of its names
that exist as resources under src/main/res (aapt fails on a public entry with no resource). Run it
again after resources are added. The anim type is left out: R.java gives it type 0x01, and Debian's
aapt (v1) aborts with "First type is not attr!" unless attr is type 0x01."""
import os, re

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(BASE, "src/main/res")
ids, t = {}, None
for line in open(os.path.join(BASE, "src/main/java/libp/camera/res/R.java")):
    m = re.search(r"static final class (\w+)", line)
    t = m.group(1) if m else t
    m = re.search(r"int (\w+) = (0x7f[0-9a-f]+);", line)
    if m and t != "anim":
        ids[(t, m.group(1))] = m.group(2)
have = set()
for d in os.listdir(RES):
    for f in os.listdir(os.path.join(RES, d)):
        if not d.startswith("values"):
            have.add((d.split("-")[0], f.split(".")[0]))
        elif f != "public.xml":
            for m in re.finditer(r'<(string|color|dimen|style|item type="(\w+)")\s+name="([^"]+)"',
                                 open(os.path.join(RES, d, f), encoding="utf-8").read()):
                have.add((m.group(2) or m.group(1), m.group(3).replace(".", "_")))
with open(os.path.join(RES, "values/public.xml"), "w") as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- written by scripts/public_xml.py -->\n<resources>\n')
    for (typ, name), v in sorted(ids.items(), key=lambda x: x[1]):
        if (typ, name) in have:
            out.write('    <public type="%s" name="%s" id="%s" />\n' % (typ, name, v))
    out.write("</resources>\n")
