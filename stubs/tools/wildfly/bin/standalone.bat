#!/usr/bin/env python3
# Stand-in for WildFly's standalone.bat (WildFly is not rebuilt here): "deploys" every archive put
# in standalone/deployments by marking it <name>.deployed when it is a readable zip, <name>.failed
# when not, and keeps running until stopped.
import os, time, zipfile

deployments = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "standalone", "deployments")
print("WildFly stand-in watching " + os.path.normpath(deployments), flush=True)
while True:
    for name in os.listdir(deployments) if os.path.isdir(deployments) else []:
        path = os.path.join(deployments, name)
        if name.endswith((".war", ".jar", ".ear")) and not any(
                os.path.exists(path + m) for m in (".deployed", ".failed")):
            ok = zipfile.is_zipfile(path) and zipfile.ZipFile(path).testzip() is None
            open(path + (".deployed" if ok else ".failed"), "w").close()
            print(("Deployed " if ok else "Failed to deploy ") + name, flush=True)
    time.sleep(1)
