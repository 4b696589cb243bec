#!/usr/bin/env python3
"""Fails when a field of a hand-written R.java (under src/main/java) does not name, at its numeric id, a resource
of its own type and name in the built resource table (`aapt dump resources`). public.xml pins them there.
A styleable array holds attr ids, and each index field <Array>_<attr> names, at that place, the attr of its name.
Usage: check-r-ids.py <src/main/java> <resources.ap_>"""
import os, re, subprocess, sys

src, apk = sys.argv[1], sys.argv[2]
table = {}
dump = subprocess.run(["aapt", "dump", "resources", apk], check=True, capture_output=True, text=True).stdout
for m in re.finditer(r"^\s*spec resource (0x[0-9a-f]{8}) [^:]+:([\w-]+)/([^:\s]+):", dump, re.M):
    table[int(m.group(1), 16)] = (m.group(2), m.group(3).replace(".", "_"))

bad = 0
for dirpath, _, files in os.walk(src):
    if "R.java" not in files:
        continue
    path = os.path.join(dirpath, "R.java")
    text = open(path, encoding="utf-8").read()
    text = re.sub(r"/\*.*?\*/|//[^\n]*", "", text, flags=re.S)
    kind = None
    arrays = {m.group(1): [int(v, 0) for v in re.findall(r"0x[0-9a-fA-F]+|\d+", m.group(2))]
              for m in re.finditer(r"\bint\[\]\s+(\w+)\s*=[^{]*\{([^}]*)\}", text)}
    for m in re.finditer(r"\bclass\s+(\w+)|\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;|\bint\[\]\s+(\w+)\s*=", text):
        if m.group(1):
            kind = m.group(1)
            continue
        where = "%s: %s." % (os.path.relpath(path, src), kind)
        if m.group(4):
            # an array of attr ids: the app's attrs stand at type 0x7f04 (framework attrs at 0x0101)
            for rid in arrays[m.group(4)]:
                if rid >> 24 == 0x7f and table.get(rid, ("",))[0] != "attr":
                    print("check-r-ids: %s%s holds 0x%08x, not an attr" % (where, m.group(4), rid))
                    bad += 1
            continue
        name, rid = m.group(2), int(m.group(3), 0)
        want = (kind, name)
        if kind == "styleable":
            array = max((a for a in arrays if name.startswith(a + "_")), key=len, default=None)
            if array is None or rid >= len(arrays[array]):
                print("check-r-ids: %s%s = %d indexes no array" % (where, name, rid))
                bad += 1
                continue
            name, rid, want = "%s[%d]" % (array, rid), arrays[array][rid], ("attr", name[len(array) + 1:])
            if rid >> 24 != 0x7f:
                continue
        if table.get(rid) != want:
            got = "%s/%s" % table[rid] if rid in table else "nothing"
            print("check-r-ids: %s%s = 0x%08x is %s" % (where, name, rid, got))
            bad += 1
if bad:
    sys.exit("check-r-ids: %d hand-written R fields do not resolve to their resource (pin them in res/values/public.xml)" % bad)
print("check-r-ids: every hand-written R field resolves to its resource")
