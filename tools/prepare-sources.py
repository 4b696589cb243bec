#!/usr/bin/env python3
"""Links every source under src/main/java that build/excluded-sources.txt does not name into one folder,
which both compilers then read. A line of that list is a path or a glob relative to src/main/java; a folder
stands for everything below it; '#' starts a comment."""
import fnmatch, os, shutil, sys

root, out = sys.argv[1], sys.argv[2]
src = os.path.join(root, "src", "main", "java")
patterns = []
with open(os.path.join(root, "build", "excluded-sources.txt")) as f:
    for line in f:
        line = line.split("#", 1)[0].strip()
        if line:
            patterns.append(line.rstrip("/"))
exact = set(p for p in patterns if not any(c in p for c in "*?["))
globs = [p for p in patterns if p not in exact]


def excluded(rel):
    parts = rel.split("/")
    for i in range(1, len(parts) + 1):
        if "/".join(parts[:i]) in exact:
            return True
    return any(fnmatch.fnmatchcase(rel, g) for g in globs)


def package_of(path):
    with open(path, encoding="utf-8", errors="replace") as f:
        for line in f:
            line = line.strip()
            if line.startswith("package "):
                return line[len("package "):].rstrip(";").strip()
            if line.startswith(("import ", "public ", "class ", "final ", "abstract ", "interface ")):
                return None
    return None


shutil.rmtree(out, ignore_errors=True)
kept = left = 0
for dirpath, _, files in os.walk(src):
    for name in files:
        if not name.endswith((".java", ".kt")):
            continue
        path = os.path.join(dirpath, name)
        rel = os.path.relpath(path, src).replace(os.sep, "/")
        if excluded(rel):
            left += 1
            continue
        target = os.path.join(out, rel)
        if name.endswith(".java"):
            # kotlinc finds a Java source only under the folder its package names, so a file whose
            # package differs from its folder is linked under its package's folder.
            pkg = package_of(path)
            if pkg is not None and pkg.replace(".", "/") != os.path.dirname(rel):
                target = os.path.join(out, pkg.replace(".", "/"), name)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        try:
            os.link(path, target)
        except OSError:
            shutil.copy2(path, target)
        kept += 1
print(f"prepare-sources: {kept} sources in the build, {left} left out by build/excluded-sources.txt")
