#!/usr/bin/env python3
"""Fails when a field of a hand-written R.java (under src/main/java) does not name, at its numeric id, a resource
of its own type and name in the built resource table (`aapt dump resources`). public.xml pins them there.
Usage: check-r-ids.py <src/main/java> <resources.ap_>"""
import os, re, subprocess, sys

# Known limits: R classes whose ids Debian's aapt 1 cannot hold, with the reason.
EXCEPTIONS = {
    "anim": "aapt 1 keeps attrs at type 0x01, so no anim can stand at an 0x7f01 id",
    "attr": "aapt 1 keeps attrs at type 0x01, not at the R classes' 0x03",
    "styleable": "holds attr ids at type 0x03 and indexes, not resources (see attr)",
}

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
    for m in re.finditer(r"\bclass\s+(\w+)|\bint\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", text):
        if m.group(1):
            kind = m.group(1)
            continue
        if kind in EXCEPTIONS:
            continue
        name, rid = m.group(2), int(m.group(3), 0)
        if table.get(rid) != (kind, name):
            got = "%s/%s" % table[rid] if rid in table else "nothing"
            print("check-r-ids: %s: %s.%s = 0x%08x is %s" % (os.path.relpath(path, src), kind, name, rid, got))
            bad += 1
if bad:
    sys.exit("check-r-ids: %d hand-written R fields do not resolve to their resource (pin them in res/values/public.xml)" % bad)
print("check-r-ids: every hand-written R field resolves to its resource (not checked: %s)" % ", ".join(sorted(EXCEPTIONS)))
